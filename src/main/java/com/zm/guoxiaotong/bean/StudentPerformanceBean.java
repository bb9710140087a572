package com.zm.guoxiaotong.bean;

/**
 * Answer of comments/getStudentComment: one page of a student's score entries, in the shape of
 * comments/getDetailScore's answer.
 */
public class StudentPerformanceBean extends ReportDetailBean {
}
