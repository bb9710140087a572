/*
 * Mutable grade entry holding its id, name, class count, nested ClassesBean list and two UI-side
 * values: a count of added classes and a selected flag.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

public class GradeBean {
		private String classNum;
		private int gradeId;
		private String gradeName;
		/**
		 * Starts at 0 and is changed only through setAddClassNum; nothing here ties it to
		 * classNum.
		 */
		private int addClassNum = 0;
		private boolean select = false;//表明这个grade是否被点击了
		/**
		 * The field has the same name as its element type ClassesBean.
		 */
		private List<ClassesBean> ClassesBean; 
	
		
		public String getClassNum() {
			return classNum;
		}
		public void setClassNum(String classNum) {
			this.classNum = classNum;
		}
		public int getGradeId() {
			return gradeId;
		}
		public void setGradeId(int gradeId) {
			this.gradeId = gradeId;
		}
		public String getGradeName() {
			return gradeName;
		}
		public void setGradeName(String gradeName) {
			this.gradeName = gradeName;
		}
		public List<ClassesBean> getClassesBean() {
			return ClassesBean;
		}
		public void setClassesBean(List<ClassesBean> classesBean) {
			// Because the parameter is lowercase, this unqualified name refers to the field.
			ClassesBean = classesBean;
		}
		public int getAddClassNum() {
			return addClassNum;
		}
		public void setAddClassNum(int addClassNum) {
			this.addClassNum = addClassNum;
		}
		public boolean isSelect() {
			return select;
		}
		public void setSelect(boolean select) {
			this.select = select;
		}
		
		
}
