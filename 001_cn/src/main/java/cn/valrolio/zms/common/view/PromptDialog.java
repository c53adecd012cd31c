/*
 * Builds a dialog without a system title from the prompt_dialog layout. Builder collects text,
 * gravities, an optional string list and up to two buttons. create inflates the layout, fills it
 * in and sets it as the dialog's content. Parts left unset are hidden, such as a null or empty
 * message or a button with no text. The list appears only when the view style is 4. List rows and
 * buttons report through OnClickListener with the dialog, so listeners can dismiss it. show is
 * create followed by showing the dialog.
 */
package cn.valrolio.zms.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;

import java.util.List;

/**
 * 提示对话框：标题、文字或列表（viewStyle 为 4 时），以及至多两个按钮；用 Builder 组装
 */
public class PromptDialog extends Dialog {

	public PromptDialog(Context context) {
		super(context);
		// Window features must be requested before content is set, and create sets the content
		// afterwards. Dropping the system title leaves only the layout's own title view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * which：按钮为 0、1（button1、button2），列表为被点的位置
	 */
	public interface OnClickListener {
		void onClick(Dialog dialog, int which);
	}

	public static class Builder {
		/**
		 * The only style value the builder acts on; other values leave the list view untouched.
		 */
		private static final int STYLE_LIST = 4;
		private final Context context;
		private String title;
		private String message;
		private int viewStyle;
		private int listTextGravity = Gravity.CENTER;
		private int titleBarGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		private boolean messageGravityIsCenter;
		private List<String> dataList;
		private OnClickListener onItemClickListener;
		/**
		 * Index 0 holds button1's settings and index 1 holds button2's, matching the which value
		 * reported on click.
		 */
		private final String[] buttonTexts = new String[2];
		private final OnClickListener[] buttonListeners = new OnClickListener[2];
		/**
		 * A color of 0, the default, keeps the layout's text color.
		 */
		private final int[] buttonColors = new int[2];

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setViewStyle(int viewStyle) {
			this.viewStyle = viewStyle;
			return this;
		}

		public Builder setListTextGravity(int gravity) {
			listTextGravity = gravity;
			return this;
		}

		public Builder setTitleBarGravity(int gravity) {
			titleBarGravity = gravity;
			return this;
		}

		public Builder setMessageGravityIsCenter(boolean center) {
			messageGravityIsCenter = center;
			return this;
		}

		public Builder setDataList(List<String> dataList) {
			this.dataList = dataList;
			return this;
		}

		public Builder setOnItemClickListener(OnClickListener listener) {
			onItemClickListener = listener;
			return this;
		}

		public Builder setButton1(String text, OnClickListener listener) {
			buttonTexts[0] = text;
			buttonListeners[0] = listener;
			return this;
		}

		public Builder setButton2(String text, OnClickListener listener) {
			buttonTexts[1] = text;
			buttonListeners[1] = listener;
			return this;
		}

		public Builder setButton1TextColor(int color) {
			buttonColors[0] = color;
			return this;
		}

		public Builder setButton2TextColor(int color) {
			buttonColors[1] = color;
			return this;
		}

		public PromptDialog create() {
			final PromptDialog dialog = new PromptDialog(context);
			View view = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.prompt_title);
			tvTitle.setText(title);
			tvTitle.setGravity(titleBarGravity);
			TextView tvMessage = (TextView) view.findViewById(R.id.prompt_message);
			tvMessage.setText(message);
			tvMessage.setGravity(messageGravityIsCenter ? Gravity.CENTER : Gravity.LEFT);
			// Null and empty messages both collapse the message view.
			tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
			if (viewStyle == STYLE_LIST) {
				ListView list = (ListView) view.findViewById(R.id.prompt_list);
				list.setVisibility(View.VISIBLE);
				list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, dataList) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						TextView item = (TextView) super.getView(position, convertView, parent);
						// The caller's horizontal gravity is combined with vertical centering for
						// each row.
						item.setGravity(listTextGravity | Gravity.CENTER_VERTICAL);
						return item;
					}
				});
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// The list position is passed as which, so it ranges over the data list,
						// not over the button indexes.
						onItemClickListener.onClick(dialog, position);
					}
				});
			}
			int[] buttonIds = { R.id.prompt_button1, R.id.prompt_button2 };
			for (int i = 0; i < buttonIds.length; i++) {
				Button button = (Button) view.findViewById(buttonIds[i]);
				// A button with no text is removed from the layout rather than shown blank.
				if (buttonTexts[i] == null) {
					button.setVisibility(View.GONE);
					continue;
				}
				button.setText(buttonTexts[i]);
				if (buttonColors[i] != 0) {
					button.setTextColor(buttonColors[i]);
				}
				// Copied into a final variable so each click listener reports its own index.
				final int which = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						buttonListeners[which].onClick(dialog, which);
					}
				});
			}
			dialog.setContentView(view);
			return dialog;
		}

		public PromptDialog show() {
			PromptDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
