/*
 * Holds one detail row as text: a left and a right content string, each with its own colour
 * string, plus a line value.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class ProfitDetailItemBean implements Serializable {

	private String left_content;
	/**
	 * Colours are kept as strings and never parsed or validated here, so a bad value only shows up
	 * where a caller converts it.
	 */
	private String left_colour;
	private String right_content;
	private String right_colour;
	private String line;

	public String getLeft_content() {
		return left_content;
	}

	public void setLeft_content(String left_content) {
		this.left_content = left_content;
	}

	public String getLeft_colour() {
		return left_colour;
	}

	public void setLeft_colour(String left_colour) {
		this.left_colour = left_colour;
	}

	public String getRight_content() {
		return right_content;
	}

	public void setRight_content(String right_content) {
		this.right_content = right_content;
	}

	public String getRight_colour() {
		return right_colour;
	}

	public void setRight_colour(String right_colour) {
		this.right_colour = right_colour;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

}
