/*
 * Immutable record for one item: a breaking news flag, an image URL with its MD5, an action type
 * and URL, and two text lines, which the click test expects back in the broadcast extras.
 */
package com.mirabex.tunekast3.models;

public class CurrentMasterItem {

	private final boolean breakingNews;
	private final String cellImageUrl;
	/**
	 * May be null, as for the first item the tests build.
	 */
	private final String cellImageMd5;
	private final int cellAtmType;
	private final String cellAtmUrl;
	private final String line1;
	private final String line2;

	public CurrentMasterItem(boolean breakingNews, String cellImageUrl, String cellImageMd5, int cellAtmType,
			String cellAtmUrl, String line1, String line2) {
		this.breakingNews = breakingNews;
		this.cellImageUrl = cellImageUrl;
		this.cellImageMd5 = cellImageMd5;
		this.cellAtmType = cellAtmType;
		this.cellAtmUrl = cellAtmUrl;
		this.line1 = line1;
		this.line2 = line2;
	}

	public boolean isBreakingNews() {
		return breakingNews;
	}

	public String getCellImageUrl() {
		return cellImageUrl;
	}

	public String getCellImageMd5() {
		return cellImageMd5;
	}

	public int getCellAtmType() {
		return cellAtmType;
	}

	public String getCellAtmUrl() {
		return cellAtmUrl;
	}

	public String getLine1() {
		return line1;
	}

	public String getLine2() {
		return line2;
	}
}
