/*
 * Fixed article row order, running from hero, byline and separator through the body and comments
 * to the next article, an empty row and an advertisement. Every call returns the same array.
 */
package com.sylavel.api.article.component;

public class DefaultOrder extends RowTypeProvider {

	private Row.RowType[] defaultOrder = new Row.RowType[] {
			Row.RowType.HERO,
			Row.RowType.LOGO_BYLINE_TIME_POSTED,
			Row.RowType.SEPARATOR,
			Row.RowType.BULLET_LIST,
			Row.RowType.STANDFIRST,
			Row.RowType.DESCRIPTION,
			Row.RowType.COMMENTS_BUTTON,
			Row.RowType.NEXT_ARTICLE,
			Row.RowType.EMPTY,
			Row.RowType.ADVERTISEMENT
	};

	@Override
	public Row.RowType[] getRowTypes() {
		return defaultOrder;
	}
}
