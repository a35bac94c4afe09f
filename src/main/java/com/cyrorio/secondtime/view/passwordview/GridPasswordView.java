/*
 * Lays a row of six bordered TextViews under a transparent EditText with no cursor that takes all
 * typing, and mirrors the EditText's text into the cells. Every change, whether typed or set
 * through setPassword or clearPassword, goes through the TextWatcher, which redraws the cells and
 * then tells the listener. The visible flag only changes how the cells render, never the text. The
 * PasswordType picks the input class and keyboard of the EditText.
 */
package com.cyrorio.secondtime.view.passwordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a six-digit password. A transparent input field lies over the boxes and takes
 * the typing; each box shows one character, or a dot while the password is hidden.
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

	public interface OnPasswordChangedListener {
		/**
		 * Called on every change of the entered text.
		 */
		void onChanged(String psw);

		/**
		 * Called when all six boxes are filled.
		 */
		void onMaxLength(String psw);
	}

	private static final int LENGTH = 6;
	private static final String DOT = "●";

	/**
	 * Cell i shows character i of the input text; cells past the text length stay empty.
	 */
	private final TextView[] cells = new TextView[LENGTH];
	private EditText input;
	private boolean visible;
	private PasswordType passwordType = PasswordType.NUMBER;
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context) {
		super(context);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE);
		// One line of width density, cut to an int: 1 px at density 1.5, 3 px at density 3.
		border.setStroke((int) density, 0xFFCCCCCC);
		for (int i = 0; i < LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(0xFF333333);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			// Each cell gets its own drawable from the shared constant state, since one Drawable
			// instance can serve as the background of only one view at a time.
			cell.setBackgroundDrawable(border.getConstantState().newDrawable());
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			cells[i] = cell;
		}
		// Added before the EditText, so the input, added later, lies on top and receives the
		// touches.
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

		input = new EditText(context);
		input.setBackgroundDrawable(null);
		// Transparent text and no cursor leave only the cells visible while the field still holds
		// the text.
		input.setTextColor(Color.TRANSPARENT);
		input.setCursorVisible(false);
		input.setLongClickable(false);
		// Caps the text at six characters, so pasting or setting a longer string keeps only the
		// first six.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cells are redrawn before the listener runs, so a listener that reads the
				// view sees the new state.
				showCells();
				String psw = s.toString();
				if (listener != null) {
					listener.onChanged(psw);
					// Fires on each change that leaves exactly six characters, so deleting one and
					// retyping it fires again.
					if (psw.length() == LENGTH) {
						listener.onMaxLength(psw);
					}
				}
			}
		});
		addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
		applyInputType();
	}

	@Override
	public String getPassWord() {
		return input.getText().toString();
	}

	@Override
	public void setPassword(String pwd) {
		// A null clears the field; the watcher still runs and reports an empty password.
		input.setText(pwd == null ? "" : pwd);
	}

	@Override
	public void setPasswordVisibility(boolean isVisible) {
		visible = isVisible;
		// Only the cells change; the input type stays as applyInputType set it.
		showCells();
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		this.passwordType = passwordType;
		applyInputType();
	}

	@Override
	public void clearPassword() {
		input.setText("");
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!visible);
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	private void applyInputType() {
		int type;
		switch (passwordType) {
		case TEXT:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			// NUMBER, and any type not named above, gets the numeric password input.
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		input.setInputType(type);
	}

	private void showCells() {
		String psw = input.getText().toString();
		for (int i = 0; i < LENGTH; i++) {
			if (i < psw.length()) {
				// In hidden mode each typed character shows as DOT, so the count stays visible.
				cells[i].setText(visible ? String.valueOf(psw.charAt(i)) : DOT);
			} else {
				cells[i].setText("");
			}
		}
	}
}
