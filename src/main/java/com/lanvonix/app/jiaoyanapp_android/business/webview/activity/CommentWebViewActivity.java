/*
 * Hosts a WebViewFragment that loads the URL from the intent, with a native comment bar below it
 * made of an edit text and a send button. The page starts editing through comment_input, which
 * focuses the edit text, fills it and shows the keyboard, and clears the bar through
 * comment_clear. Each text change is pushed back to the page with setCommentContent and also
 * enables or disables send. Taps on the edit text, taps on send and the keyboard hiding go to the
 * page as focus, click and blur events. initView must run first, because initData and initListener
 * use the views and fragment it looks up.
 */
package com.lanvonix.app.jiaoyanapp_android.business.webview.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragmentActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.fragment.WebViewFragment;
import com.lanvonix.app.jiaoyanapp_android.util.KeyboardChangeListener;

public class CommentWebViewActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Intent extra key for the page URL; JsBridgeAgreementHandle uses it for both activities.
     */
    public static final String URL = "URL";
    private WebViewFragment webViewFragment;
    private String mUrl;
    private View rl_comment;
    private EditText et_comment;
    private TextView tv_send;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initView(){
        rl_comment = findViewById(R.id.rl_comment);
        tv_send = findViewById(R.id.tv_send);
        et_comment = findViewById(R.id.et_comment);
        // While the edit text is unfocusable, a tap on it reaches onClick, which sends a focus
        // event to the page; it becomes focusable only in comment_input.
        et_comment.setFocusable(false);
        et_comment.setFocusableInTouchMode(false);
        InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden straight after the forced show, so the screen opens without it.
        imm.showSoftInput(et_comment,InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(),0); //强制隐藏键盘
        // The fragment is declared in comment_activity, so it can be found only after
        // setContentView.
        webViewFragment = (WebViewFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private void initData(){
        mUrl = getIntent().getStringExtra(URL);
        webViewFragment.loadUrl(mUrl);
    }

    private void initListener(){
        tv_send.setOnClickListener(this);
        et_comment.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // An empty text disables send and greys it; any other text enables it in blue.
                if(TextUtils.isEmpty(s.toString())){
                    tv_send.setEnabled(false);
                    tv_send.setTextColor(getResources().getColor(R.color.color_999999));
                }else{
                    tv_send.setEnabled(true);
                    tv_send.setTextColor(getResources().getColor(R.color.color_4A90E2));
                }
                // This runs on every change, including the setText calls in comment_input and
                // comment_clear, so the page always holds the current text.
                webViewFragment.setCommentContent(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        et_comment.setOnClickListener(this);
        webViewFragment.setWebViewListener(new WebViewFragment.WebViewListener(){
            @Override
            public void comment_input(String inputContent) {
                // Focus moves from the bar container to the edit text, which is made focusable
                // only at this point.
                rl_comment.clearFocus();
                rl_comment.setFocusable(false);
                rl_comment.setFocusableInTouchMode(false);
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                et_comment.requestFocus();
                et_comment.setCursorVisible(true);
                // drop the first and last character of the passed content
                String str = "";
                // Keeps the characters between the first and the last: "xaby" gives "ab", and
                // input of two characters or fewer gives "".
                for(int i = 1; i < inputContent.length() - 1; i++){
                    str += inputContent.charAt(i);
                }

                // setText fires the TextWatcher, so the stripped text goes back to the page and
                // the send button state is updated.
                et_comment.setText(str);

                InputMethodManager inputMethodManager=(InputMethodManager)et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_comment, 0);

            }

            @Override
            public void comment_clear() {
                // Through the TextWatcher this also sends "" to the page and disables send.
                et_comment.setText("");
            }
        });

        KeyboardChangeListener keyboardListener = new KeyboardChangeListener(this);
        keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener()
        {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight)
            {
                if (isShow) {
                    showKeyboard(et_comment);
                } else {
                    // When the keyboard closes, the page is told that the comment lost focus.
                    webViewFragment.dispatchCommentBlurEventByNative();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()){
            case R.id.et_comment:
                // Once comment_input has focused the edit text, further taps only place the cursor
                // and send no focus event.
                if(!et_comment.hasFocus()){
                    webViewFragment.dispatchCommentFocusEventByNative();
                }
                break;
            case R.id.tv_send:
                // Send only notifies the page, which already holds the text from
                // setCommentContent.
                webViewFragment.dispatchCommentClickEventByNative();
                hideKeyboard(v);
                break;
            default:
                break;
        }
    }


    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Static and based on the view's application window token, so any view in the window can
        // be passed.
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    /**
     * 会话输入框
     * 显示键盘
     */
    public void showKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }
}
