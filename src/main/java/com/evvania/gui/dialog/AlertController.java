package com.evvania.gui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrarex.antitheft.R;

import unnamed.AlertButtonListener;
import unnamed.ButtonHandler;

public final class AlertController {
	private final DialogInterface dialogInterface;
	private final Window window;

	private CharSequence title;
	private CharSequence message;
	private ListView listView;
	private View customView;
	private boolean viewSpacingSpecified = false;
	private int viewSpacingLeft;
	private int viewSpacingTop;
	private int viewSpacingRight;
	private int viewSpacingBottom;
	private Button positiveButton;
	private CharSequence positiveButtonText;
	private Message positiveButtonMessage;
	private Button negativeButton;
	private CharSequence negativeButtonText;
	private Message negativeButtonMessage;
	private Button neutralButton;
	private CharSequence neutralButtonText;
	private Message neutralButtonMessage;
	private ScrollView scrollView;
	/**
	 * -1 means no icon id was set; setIcon treats 0 as an explicit request for no icon.
	 */
	private int iconId = -1;

	private Drawable icon;
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	private View customTitleView;
	private ListAdapter listAdapter;
	private int checkedItem = -1;
	private boolean centerButtons = true;
	private Handler handler;

    /**
     * Buttons report clicks through this single listener, which reads the buttons and their
     * messages via the static accessors below.
     */
    private View.OnClickListener buttonClickListener =new AlertButtonListener(this);

    // Accessors used by the button click listener
    public static Button getPositiveButton(final AlertController controller) {
        return controller.positiveButton;
    }

    public static Message getPositiveMessage(final AlertController controller) {
        return controller.positiveButtonMessage;
    }

    public static Button getNegativeButton(final AlertController controller) {
        return controller.negativeButton;
    }

    public static Message getNegativeMessage(final AlertController controller) {
        return controller.negativeButtonMessage;
    }

    public static Button getNeutralButton(final AlertController controller) {
        return controller.neutralButton;
    }

    public static Message getNeutralMessage(final AlertController controller) {
        return controller.neutralButtonMessage;
    }

    public static boolean getCenterButtons(final AlertController controller) {
        return controller.centerButtons;
    }

    public static DialogInterface getDialogInterface(final AlertController controller) {
        return controller.dialogInterface;
    }

    public static Handler getHandler(final AlertController controller) {
        return controller.handler;
    }

    public AlertController(final DialogInterface dialogInterface, final Window window) {
        this.dialogInterface = dialogInterface;
        this.window = window;
        handler = new ButtonHandler(dialogInterface);
    }

    public final void setCenterButtons(final boolean enabled) {
        this.centerButtons = enabled;
    }

	/**
	 * Returns true when v itself, or any view below it, reports itself as a text editor; children
	 * are checked from last to first.
	 */
	private static boolean containsTextEditor(final View v) {
		boolean result = true;
		if (!v.onCheckIsTextEditor()) {
			result = false;
			if (v instanceof ViewGroup) {
				ViewGroup grp = (ViewGroup) v;
				int i = grp.getChildCount();
				while (i > 0) {
					View child = grp.getChildAt(--i);
					if (containsTextEditor(child)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	public final void installContent() {
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// if no text editors, set the ALT_FOCUSABLE flag so IME doesn't pop up
		if (customView == null || !containsTextEditor(customView)) {
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}

		window.setContentView(R.layout.alert_dialog);
		// Clears FLAG_TRANSLUCENT_NAVIGATION after the content view is set and before the views are
		// filled in.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setupViews();
	}

	public final void setTitle(final CharSequence title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public final void setMessage(final CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public final void setCustomView(final View customView) {
		// A new custom view resets the spacing flag, so earlier padding values are not applied to
		// it.
		this.customView = customView;
		viewSpacingSpecified = false;
	}

	/**
	 * Sets a click listener or a message to be sent when the button is clicked.
	 * You only need to pass one or the other.
	 *
	 * @param whichButton
	 *            Which button, can be one of
	 *            {@link DialogInterface#BUTTON_POSITIVE},
	 *            {@link DialogInterface#BUTTON_NEGATIVE},
	 *            {@link DialogInterface#BUTTON_NEUTRAL}
	 * @param text
	 *            The text to display in the button.
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * @param msg
	 *            The {@link Message} to be sent when clicked.
	 */
	public final void setButton(final int whichButton, final CharSequence text,
								final DialogInterface.OnClickListener listener, Message msg) {
		// A listener takes precedence: the passed message is replaced by one from the handler
		// carrying whichButton and the listener.
		if (listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE:
				positiveButtonText = text;
				positiveButtonMessage = msg;
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				negativeButtonText = text;
				negativeButtonMessage = msg;
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				neutralButtonText = text;
				neutralButtonMessage = msg;
				break;

			// Any value other than the three DialogInterface button constants is rejected.
			default:
				throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * Set resId to 0 if you don't want an icon.
	 *
	 * @param resId
	 *            the resourceId of the drawable to use as the icon or 0 if you
	 *            don't want an icon.
	 */
	public final void setIcon(final int resId) {
		iconId = resId;
		if (iconView != null) {
			// Only applies once iconView exists; a positive id sets the image, 0 hides the icon,
			// and a negative id changes nothing shown but is still stored.
			if (resId > 0) {
				iconView.setImageResource(iconId);
			} else if (resId == 0) {
				iconView.setVisibility(View.GONE);
			}
		}
	}

	public final boolean onKeyDown(final KeyEvent event) {
		// Key events go to the scroll view only once setupViews has found it; before that, false
		// is returned.
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	public final boolean onKeyUp(final KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	private void setupViews() {
		// Order matters: setupMessage may remove the scroll view and move the list view into the
		// content panel before buttons and title are laid out.
		final LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.dialog_content_linearlayout);
		setupMessage(contentPanel);
		final boolean hasButtons = setupButtons();
		final LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.dialog_title_linearlayout);
		final boolean hasTitle = setupTitle(topPanel);

		final View buttonPanel = window.findViewById(R.id.dialog_footer_linearlayout);
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}


		if (customView != null) {
			FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.dialog_custom_content);
			FrameLayout custom = (FrameLayout) window.findViewById(R.id.dialog_custom);
			custom.addView(customView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (viewSpacingSpecified) {
				custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight,
						viewSpacingBottom);
			}

			// With both a custom view and a list view, the custom panel's weight drops to 0 so the
			// list view takes the spare height.
			if (listView != null) {
				((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
			}
		} else {
			window.findViewById(R.id.dialog_custom_content).setVisibility(View.GONE);
		}

		/*
		 * Only display the divider if we have a title and a custom view or a
		 * message.
		 */
		if (hasTitle) {
			if (message != null || customView != null) {
				window.findViewById(R.id.dialog_title_divider).setVisibility(
						View.VISIBLE);
			}
		}

		if (listView != null) {
			if (listAdapter != null) {
				listView.setAdapter(listAdapter);
				// checkedItem starts at -1, so nothing is checked or scrolled to unless a
				// non-negative index was set.
				if (checkedItem >= 0) {
					listView.setItemChecked(checkedItem, true);
					listView.setSelection(checkedItem);
				}
			}
		}
	}

	private boolean setupTitle(final LinearLayout topPanel) {
		boolean hasTitle = true;

		// A custom title view replaces the template and always counts as a title, even if empty.
		if (customTitleView != null) {
			// Add the custom title view directly to the topPanel layout
			final LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			topPanel.addView(customTitleView, lp);

			// Hide the title template
			final View titleTemplate = window.findViewById(R.id.dialog_title_content);
			titleTemplate.setVisibility(View.GONE);
		} else {
			final boolean hasTextTitle = !TextUtils.isEmpty(title);

			iconView = (ImageView) window.findViewById(R.id.dialog_title_icon_imageview);

			if (hasTextTitle) {
				// Display the title if a title is supplied, else hide it
				titleView = (TextView) window.findViewById(R.id.dialog_title_text_textview);
				titleView.setText(title);

				// Do this last so that if the user has supplied any
				// icons we use them instead of the default ones
				if (iconId > 0) {
					iconView.setImageResource(iconId);
				} else if (icon != null) {
					iconView.setImageDrawable(icon);
				} else if (iconId == 0) {
					// Apply the padding from the icon to ensure the title is
					// aligned correctly.
					titleView.setPadding(iconView.getPaddingLeft(),
							iconView.getPaddingTop(), iconView
							.getPaddingRight(), iconView
							.getPaddingBottom());
					iconView.setVisibility(View.GONE);
				}
			} else {
				// Hide the title template
				final View titleTemplate = window.findViewById(R.id.dialog_title_content);
				titleTemplate.setVisibility(View.GONE);

				iconView.setVisibility(View.GONE);
				topPanel.setVisibility(View.GONE);
				hasTitle = false;
			}
		}
		return hasTitle;
	}

	private void setupMessage(final LinearLayout contentPanel) {
		scrollView = (ScrollView) window.findViewById(R.id.dialog_content_scrollview);
		scrollView.setFocusable(false);

		// Special case for users that only want to display a String
		messageView = (TextView) window.findViewById(R.id.dialog_content_message_textview);
		// Without a message text view the layout is left as is, so the list-view move and panel
		// hiding below are skipped.
		if (messageView == null) {
			return;
		}

		if (message != null) {
			messageView.setText(message);
		} else {
			// No message: the text view is dropped, and the content panel then holds the list view
			// with weight 1 or is hidden entirely.
			messageView.setVisibility(View.GONE);
			scrollView.removeView(messageView);

			if (listView != null) {
				// Move the ListView directly into the layout, and give it a
				// higher weight
				contentPanel.removeView(window.findViewById(R.id.dialog_content_scrollview));
				contentPanel.addView(listView, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				contentPanel
						.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
			} else {
				// Remove the content panel, since there's nothing to be displayed
				contentPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 *
	 * @return {@code true} if at least one button is displayed.
	 */
	private boolean setupButtons() {
		// Every button gets the shared click listener even when hidden, so one listener serves all
		// three.
		positiveButton = (Button) window.findViewById(R.id.dialog_positive_button);
		positiveButton.setOnClickListener(buttonClickListener);
		int BIT_BUTTON_POSITIVE = 1;
		int BIT_BUTTON_NEGATIVE = 2;
		int BIT_BUTTON_NEUTRAL = 4;
		int whichButtons = 0;
		// A null or empty text hides the button; otherwise it is shown and its bit is set in
		// whichButtons.
		if (TextUtils.isEmpty(positiveButtonText)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(positiveButtonText);
			positiveButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
		}

		negativeButton = (Button) window.findViewById(R.id.dialog_negative_button);
		negativeButton.setOnClickListener(buttonClickListener);

		if (TextUtils.isEmpty(negativeButtonText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negativeButtonText);
			negativeButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
		}

		neutralButton = (Button) window.findViewById(R.id.dialog_neutral_button);
		neutralButton.setOnClickListener(buttonClickListener);

		// Same text, visibility and bit rule as the positive and negative buttons; the neutral
		// button contributes bit 4.
		if (TextUtils.isEmpty(neutralButtonText)) {
			neutralButton.setVisibility(View.GONE);
		} else {
			neutralButton.setText(neutralButtonText);
			neutralButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
		}

		// A single visible button is centred; whichButtons equals one bit only when exactly one
		// text was non-empty (1, 2 or 4). With two buttons, e.g. 1|2 = 3, none is centred.
		if (whichButtons == BIT_BUTTON_POSITIVE) {
			centerButton(positiveButton);
		} else if (whichButtons == BIT_BUTTON_NEGATIVE) {
			centerButton(negativeButton);
		} else if (whichButtons == BIT_BUTTON_NEUTRAL) {
			centerButton(neutralButton);
		}

		return whichButtons != 0;
	}

	/**
	 * Assumes the button sits in a LinearLayout; weight 0.5 with horizontal centring places it
	 * mid-row.
	 */
	private static void centerButton(final Button button) {
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5f;
		button.setLayoutParams(params);
	}
}
