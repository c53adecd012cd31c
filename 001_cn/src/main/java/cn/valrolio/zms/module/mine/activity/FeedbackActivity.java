/*
 * Feedback form. The right title button checks the message and contact text, URL-encodes both into
 * query parameters and sends a GET through WAPI. The callback stops the loading indicator and
 * shows the result message, and only a result with RetError.NONE also closes the screen.
 */
package cn.valrolio.zms.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;

import java.net.URLEncoder;

public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText _contentEditText;
	private EditText _contactEditText;
	private TextView _tipsTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initTitle();
		initView();
	}

	@Override
	public void initView() {

		_contentEditText = (EditText) findViewById(R.id.et_content);
		_contactEditText = (EditText) findViewById(R.id.et_contact);
		_tipsTextView = (TextView) findViewById(R.id.tipsTextView);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			on_btn_submit();
			break;
		default:
			break;
		}
	}

	private void showErrorTips(String tips) {

		// A null or empty tip clears the tip line.
		if (tips != null && tips.length() > 0) {
			_tipsTextView.setText(tips);
		} else {
			_tipsTextView.setText("");
		}
	}

	private void on_btn_submit() {

		String content = _contentEditText.getText().toString().trim();
		if (content.length() <= 0) {
			_contentEditText.requestFocus();
			showErrorTips("请输入留言内容！");
		} else {
			String contact = _contactEditText.getText().toString().trim();
			// The contact must be 2 to 20 characters after trimming, so a single character or 21
			// characters is rejected.
			if (contact.length() < 2 || contact.length() > 20) {
				_contactEditText.requestFocus();
				showErrorTips("请输入您的联系人方式！");
			} else {

				// Clears any earlier error text before the request is sent.
				showErrorTips(null);
				hideKeyboard();

				showLoading("提交中...");
				String s_content = content, s_contact = contact;
				// If encoding throws, the trimmed text is sent unencoded, because s_content and
				// s_contact start as the raw values.
				try {
					s_content = URLEncoder.encode(content, "UTF-8");
					s_contact = URLEncoder.encode(contact, "UTF-8");
				} catch (Exception e) {

				}

				String url = String.format(
						"http://feedback.example/api/feedback.php?yijian=%s&lxfs=%s",
						s_content, s_contact);
				WAPI.executeGetHtmlContentHttpRequest(url, null,
						new HttpRequestCallback() {

							@Override
							public void onFinished(DDResult result, Object tag) {

								if (result.getError() == RetError.NONE) {
									// Any exception in the success path re-enters onFinished with
									// an API_INTERFACE result. That result takes the else branch,
									// so loading stops and its message is shown instead of the
									// screen closing.
									try {
										stopLoading();
										ToastUtil.showToast(result.getErrorMessage());
										FeedbackActivity.this.finish();
									} catch (Exception e) {
										e.printStackTrace();
										onFinished(DDResult
												.makeResult(RetError.API_INTERFACE),
												tag);
									}
								} else {
									stopLoading();
									ToastUtil.showToast(result.getErrorMessage());
								}
							}
						});
			}
		}

	}

	@Override
	public void initTitle() {
		setTitle("反馈");
		setTitleLeft();
		setTitleRight("提交");
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}
}
