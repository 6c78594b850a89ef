package com.tallevia.model.output;

/**
 * 拉下（取消值机）结果，结果码和信息由 ResultBean 返回
 */
public class PWOutputBean {

}
