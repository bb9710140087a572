/*
 * Takes on CommonFragment's news list unchanged and adds nothing of its own.
 */
package com.zm.guoxiaotong.fragment.news;

public class EducationFragment extends CommonFragment {
}
