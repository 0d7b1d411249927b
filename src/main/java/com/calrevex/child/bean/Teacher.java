package com.calrevex.child.bean;

public class Teacher {
	
}
