package com.zaldenix.core.widget.subtitle;

/**
 * Hears what the reader picks in a TextPage.
 */
public interface TextPageSelectTextCallBack
{
	void selectTextEvent(String selectText);

	void selectParagraph(int paragraph);
}
