/*
 * Serializable holder pairing an image URL with its descriptive text, both as public mutable
 * fields.
 */
package cn.valrolio.zms.module.pub.bean;

import java.io.Serializable;

/**
 * 借口内图片信息
 */
public class PictureBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 图片URL
	 * */
	public String image;
	/**
	 * 图片描述
	 * */
	public String text;
	
}
