package com.dratato;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the paragraphs of the Info pages; layouts hold it as com.dratato.TextViewEx.
 */
public class TextViewEx extends TextView {

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
