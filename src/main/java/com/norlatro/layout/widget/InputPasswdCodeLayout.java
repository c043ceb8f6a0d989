/*
 * Makes a row of up to six TextView children act as one code-entry field. The layout reports
 * itself as a text editor, so the soft keyboard attaches to it, and its input connection writes
 * each typed character into the first empty box. Delete clears the last filled box, and Enter
 * hides the keyboard. onLayout collects the children into mListCode, which commitText,
 * sendKeyEvent and getText all read, so none of them can work before the first layout pass.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class InputPasswdCodeLayout extends LinearLayout {

    /**
     * Entry boxes in child order; the list is rebuilt from scratch on every layout pass.
     */
    private ArrayList<TextView> mListCode;

    public InputPasswdCodeLayout(Context context) {
        super(context);
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            mListCode = new ArrayList<>();
            // getChildAt returns null past the child count, so a row with fewer than six children
            // just gives a shorter list; children after index 5 are never used.
            TextView view = (TextView) getChildAt(0);
            if (view != null) {
                // The phone input type on each box matches the type reported to the keyboard in
                // onCreateInputConnection.
                view.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(view);
            }
            view = (TextView) getChildAt(1);
            if (view != null) {
                view.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(view);
            }
            view = (TextView) getChildAt(2);
            if (view != null) {
                view.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(view);
            }
            view = (TextView) getChildAt(3);
            if (view != null) {
                view.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(view);
            }
            view = (TextView) getChildAt(4);
            if (view != null) {
                view.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(view);
            }
            view = (TextView) getChildAt(5);
            if (view != null) {
                view.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(view);
            }
        } catch (Exception e) {
            // A child that is not a TextView throws ClassCastException; boxes added before it stay
            // in the list, and later ones are left out.
            Log.e("InputPasswdCodeLayout", "init fali：子控件异常");
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Lets the input method treat this layout as an editor and ask it for an input connection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The no-extract-UI flag keeps the keyboard from opening its full-screen editing box, for
        // example in landscape.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = InputType.TYPE_CLASS_PHONE;
        // With fullEditor false the base connection keeps no real editable text, so every edit has
        // to come through the overrides below.
        return new MyInputConnection(this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Each press toggles the keyboard, so a tap while it is showing hides it.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    //获取输入的text
    public String getText() {
        // Joins the boxes in order; with boxes "1", "2", "", "" the result is "12".
        String pwd = "";
        for (int i = 0; i < mListCode.size(); i++) {
            pwd += mListCode.get(i).getText().toString();
        }
        return pwd;
    }

    /**
     * 输入连接器, 把输入写入各个子控件
     */
    class MyInputConnection extends BaseInputConnection {
        public MyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
            // Spaces are removed and the input is cut to the box count before placing. For
            // example, with 4 boxes where box 0 already holds "9", committing "12 34" gives
            // "1234": boxes 1 to 3 get 1, 2 and 3, and the 4 is dropped because no empty box is
            // left.
            String result=text.toString().replace(" ","");
            if (result.length() > mListCode.size()) {
                result = result.substring(0, mListCode.size());
            }
            for (int j = 0; j < result.length(); j++) {
                // Each character goes into the first box that is still empty; when none is empty,
                // the character is discarded.
                for (int i = 0; i < mListCode.size(); i++) {
                    if (TextUtils.isEmpty(mListCode.get(i).getText().toString())) {
                        mListCode.get(i).setText(String.valueOf(result.charAt(j)));
                        break;
                    }
                }
            }
            postInvalidate();
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            Log.d("tag", "sendKeyEvent:KeyCode=" + event.getKeyCode());
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {// 删除键的事件, 回删的逻辑再这里
                    // Scans from the end, so one Delete press clears only the last filled box;
                    // when all boxes are empty it does nothing.
                    for (int i = mListCode.size() - 1; i >= 0; i--) {
                        if (!TextUtils.isEmpty(mListCode.get(i).getText().toString())) {
                            mListCode.get(i).setText("");
                            break;
                        }
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//屏蔽回车事件
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Enter only closes the keyboard and adds no character.
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }
            postInvalidate();
            // Returns true for every key event, so none reach the base connection.
            return true;
        }

        /**
         * Reports success without changing any box.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // 忽略, 删除由sendKeyEvent处理
            return true;
        }

        /**
         * Nothing is composed in this connection, so there is nothing to finish.
         */
        @Override
        public boolean finishComposingText() {
            return true;
        }
    }

}
