/*
 * Builds and shows a modal dialog in the app's alert style, and counts how many of these dialogs
 * are started at once. The nested AlertDlgBuilder collects the title, icon, message or custom
 * body, two buttons and an optional list, then create() makes the dialog and fills in its header,
 * body and button row in that order. The button row's visibility depends on how the header and
 * body turned out. The dialog sizes its window to the full display width when started, and it
 * handles the back key through its own cancelable flag.
 */
package com.norderia.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norderia.framework.R;

public class QMCommonDialog extends Dialog
{
	
	/**
	 * Shared by every instance. onStart adds one and onStop takes one away, so it holds the number
	 * of dialogs that are started and not yet stopped.
	 */
	public static int count = 0;
	/**
	 * Read only by onKeyDown. setCancelable writes it, so it governs the back key alone.
	 */
	private boolean cancelable;
	/**
	 * Told about focus changes before the superclass handles them. While null, no callback is
	 * made.
	 */
	private WindowFocusListener windowFoucusListener;
	/**
	 * Stays at -1 unless the three-argument constructor is used. onCreate turns -1 into centered
	 * placement.
	 */
	private int gravity = -1;
	
	/**
	 * Keeps the default dialog theme, sets no content view, and leaves gravity at -1.
	 */
	protected QMCommonDialog(Context context){
		super(context);
		cancelable = true;
	}

	protected QMCommonDialog(Context context, int layoutResId, int gravity)
	{
		// create a Dialog component
		super(context, R.style.epz_alert_dlg_style);
		this.gravity = gravity;
		cancelable = true;
		// The no-title feature has to be requested before setContentView. Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);

		// onCreate runs on the first show, after the constructor has stored gravity. For example,
		// -1 gives Gravity.CENTER and Gravity.BOTTOM is used as given.
		if(gravity == -1)
			dialogWindow.setGravity(Gravity.CENTER);
		else
			dialogWindow.setGravity(gravity);
		// Touches outside the window cancel the dialog whatever the cancelable field holds,
		// because that field only affects the back key.
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * The back key is consumed even when the dialog is not cancelable, so a non-cancelable dialog
	 * swallows it. Every other key returns false without reaching the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// A repeat count of 0 means only the first press acts. Holding the key down does not call
		// cancel() again.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(cancelable){
				cancel();
			}
			result = true;
		}else{
			result = false;
		}
		
		return result;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	protected void onStart()
	{
		super.onStart(); 
		// The window width is set to the display's full pixel width and the height wraps the
		// content. This is redone on every start.
		WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display =  windowManager.getDefaultDisplay();
		int width = display.getWidth();
		Window dialogWindow = getWindow();   
		//获取当前Activity所在的窗体   
		dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);   
		//设置窗体宽度   
		count ++ ;
		
	};
	
	/**
	 * Undoes the increment made in onStart.
	 */
	protected void onStop()
	{
		count -- ;
		
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// The listener hears about the change before the default focus handling runs.
		if (windowFoucusListener != null)
		{
			windowFoucusListener.onWindowFoucs(hasFocus);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Only records the flag. The superclass is not called, so the back-key rule in onKeyDown
	 * depends on this field alone.
	 */
	@Override
	public void setCancelable(boolean flag)
	{
		cancelable = flag;
	}


    /**
     * QMCommonDialog builder class
     */
    public static class AlertDlgBuilder implements View.OnClickListener
    {

        private Context context = null;
        private String title;
        private String message;
        private String okbutTextString;
        private int okbutTextId;
        private View.OnClickListener okbutListener;
        private String cancelbutTextString;
        private int cancelbutTextId;
        private View.OnClickListener cancelbutListener;
        /**
         * Set by create() and read by onClick and the list click handler. It is null until
         * create() has run.
         */
        private QMCommonDialog alertDialog;
        /**
         * The view fields from here down are looked up inside the dialog while create() runs.
         * initButton reads titleVG and bodyVG, which initHeader and initBody fill in first.
         */
        private ViewGroup titleVG;
        private ViewGroup bodyVG;
        private ViewGroup buttonVG;
        private ViewGroup buttonVG1;
        private View menu_vertical_line;
        private View body_bottom_dividerView;
        private TextView titleTextView;
        private TextView okbut;
        private TextView cancelbut;
        private TextView contentTextView;
        private View layoutAlertDialog;
        private ViewGroup.LayoutParams params;
        ListView listview;

        /**
         * A custom body view. initBody prefers it over viewLayout when both are set.
         */
        private View content;

        private int icon;
        private int viewLayout;

        /**
         * -1 selects the qm_alertdialog layout in create(). Any other value selects
         * qm_alertdialogcenter and is passed on to the dialog as its window gravity.
         */
        private int gravity = -1;

        /**
         * Title types accepted by init(). Each one sets a fixed icon and title pair.
         */
        public static final int NO_TITLE = 0;
        public static final int DEFAULT_TITLE = 1;
        public static final int SELECT_TITLE = 2;
        public static final int ERROR_TITLE = 3;

        /**
         * When true, any button click dismisses the dialog after the listener runs.
         */
        private boolean autoClose = true;
        /**
         * When true, clicking an enabled list item dismisses the dialog. It defaults to false.
         */
        private boolean itemAutoClose;

        public AlertDlgBuilder(Context context)
        {
            this.context = context;
            // New builders start with the info title and no icon.
            init(DEFAULT_TITLE);
        }

        public AlertDlgBuilder init(int titleType)
        {
            // A type outside the four constants leaves the current icon and title unchanged.
            switch (titleType)
            {
                case NO_TITLE:
                    setIcon(0);
                    setTitle(null);
                    break;
                case DEFAULT_TITLE:
                    setIcon(0);
                    setTitle(R.string.epz_dialog_InfoTitle);
                    break;
                case SELECT_TITLE:
                    setIcon(R.drawable.qm_dialog_select_icon);
                    setTitle(R.string.epz_dialog_AlertTitle);
                    break;
                case ERROR_TITLE:
                    setIcon(R.drawable.qm_dialog_err_icon);
                    setTitle(R.string.epz_dialog_ErrorTitle);
                    break;
                default:
                    break;
            }
            return this;
        }

        public AlertDlgBuilder setTitleAndIcon(int titleresid, int iconResId)
        {
            setTitle(titleresid);
            setIcon(iconResId);
            return this;
        }

        public AlertDlgBuilder setTitleAndIcon(String title, int iconResId)
        {
            setTitle(title);
            setIcon(iconResId);
            return this;
        }


        public AlertDlgBuilder setView(View view)
        {
            content = view;
            return this;
        }

        public AlertDlgBuilder setView(View view, ViewGroup.LayoutParams params)
        {
            content = view;
            this.params = params;
            return this;
        }

        public AlertDlgBuilder setView(int viewLayout)
        {
            this.viewLayout = viewLayout;
            return this;
        }

        public AlertDlgBuilder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public AlertDlgBuilder setTitle(int titleresid)
        {
            // Resource ids of 0 or less clear the title, and then initHeader hides the title text.
            if (titleresid > 0)
            {
                title = context.getResources().getString(titleresid);
            }
            else
            {
                title = null;
            }

            setTitle(title);
            return this;
        }

        public AlertDlgBuilder setPositiveButton(int buttonTextId, View.OnClickListener listener)
        {
            // In initButton a positive id wins over a string. If both an id and text are set, the
            // id's text is the one shown.
            this.okbutTextId = buttonTextId;
            okbutListener = listener;
            return this;
        }

        public AlertDlgBuilder setPositiveButton(String buttonText, View.OnClickListener listener)
        {
            this.okbutTextString = buttonText;
            okbutListener = listener;
            return this;
        }

        public AlertDlgBuilder setNegativeButton(int buttonTextId, View.OnClickListener listener)
        {
            this.cancelbutTextId = buttonTextId;
            this.cancelbutListener = listener;
            return this;
        }

        public AlertDlgBuilder setNegativeButton(String buttonText, View.OnClickListener listener)
        {
            this.cancelbutTextString = buttonText;
            cancelbutListener = listener;
            return this;
        }

        public AlertDlgBuilder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public AlertDlgBuilder setMessage(int messageId)
        {
            // The string is resolved right away, so the builder's context must be able to resolve
            // this id when the method is called.
            this.setMessage(context.getResources().getString(messageId));
            return this;
        }

        public AlertDlgBuilder setIcon(int icon)
        {
            this.icon = icon;
            return this;
        }

        public AlertDlgBuilder setAutoClose(boolean autoClose)
        {
            this.autoClose = autoClose;
            return this;
        }

        public AlertDlgBuilder setItemAutoClose(boolean autoClose)
        {
            this.itemAutoClose = autoClose;
            return this;
        }

        private void initHeader(QMCommonDialog dlg)
        {
            titleVG = (ViewGroup) dlg.findViewById(R.id.titleVG);
            if (titleVG != null)
            {
                // The whole title group is hidden only when there is no icon and the title is
                // null. An empty title string still counts as a title.
                if (icon <= 0 && title == null)
                {
                    titleVG.setVisibility(View.GONE);
                }
                else
                {
                    ImageView iconView = (ImageView) dlg.findViewById(R.id.icon);
                    if (icon <= 0)
                    {
                        iconView.setVisibility(View.GONE);
                    }
                    else
                    {
                        iconView.setImageResource(icon);
                    }
                    titleTextView = (TextView) dlg.findViewById(R.id.title);
                    if (title != null)
                    {
                        if (titleTextView != null)
                        {
                            titleTextView.setText(title);
                        }
                    }
                    else
                    {
                        titleTextView.setVisibility(View.GONE);
                    }
                }
            }
        }

        private void initBody(QMCommonDialog dlg)
        {
            bodyVG = (ViewGroup) dlg.findViewById(R.id.bodyVG);
            // A custom body replaces the child at index 0 of bodyVG. A content view wins over
            // viewLayout, and a layout id is inflated straight into bodyVG.
            if (viewLayout > 0 || content != null)
            {
                bodyVG.removeViewAt(0);
                if(content != null)
                {
                    if(params == null)
                        bodyVG.addView(content);
                    else
                    {
                        // Given layout params go to the added view. Without them, bodyVG's default
                        // params are used.
                        bodyVG.addView(content,params);
                    }
                }
                else
                	LayoutInflater.from(context).inflate(viewLayout, bodyVG);
            }
            else
            {
                contentTextView = (TextView) dlg.findViewById(R.id.message);
                // If there is no message view, or the message is null or empty, the body group is
                // hidden. initButton later checks that visibility.
                if (contentTextView != null && !TextUtils.isEmpty(message))
                {
                	
                	// The message is trimmed before the conversion, so leading and trailing spaces
                	// are dropped rather than widened.
                	String newStr = ToSBC(message.trim());
                    contentTextView.setText(newStr);
                    }
                else
                {
                    bodyVG.setVisibility(View.GONE);
                }
            }
        }
        
        // converts half-width characters to their full-width forms
        public String ToSBC(String input) { 
        	 char c[] = input.toCharArray(); 
        	 for (int i = 0; i < c.length; i++) { 
        	 // A space becomes the ideographic space U+3000.
        	 if (c[i] == ' ') { 
        	 c[i] = '\u3000'; 
        	 } else if (c[i] > ' ' && c[i] < '\177') { 
        	 c[i] = (char) (c[i] + 65248); 
        	 }     
        	 } 
        	       
        	 return new String(c); 
        	}

        private void initButton(QMCommonDialog dlg)
        {
            this.buttonVG = (ViewGroup) dlg.findViewById(R.id.buttonVG);

            this.buttonVG1 = (ViewGroup) dlg.findViewById(R.id.buttonVG1);
            this.menu_vertical_line = dlg.findViewById(R.id.menu_vertical_line);
            this.body_bottom_dividerView =  dlg.findViewById(R.id.id_titleVG_divider2);

            // on API 14+ the positive and negative buttons swap places
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
            	okbut = (TextView)dlg.findViewById(R.id.cancelbut);
            	cancelbut = (TextView)dlg.findViewById(R.id.okbut);
            } else {
            	okbut = (TextView)dlg.findViewById(R.id.okbut);
            	cancelbut = (TextView)dlg.findViewById(R.id.cancelbut);
            }

            // Each button shows its text id if it is above 0, otherwise its non-empty string, and
            // otherwise it is hidden. Only buttons that are shown get this builder as their click
            // listener.
            if (okbut != null)
            {
                if(okbutTextId > 0){
                    okbut.setOnClickListener(this);
                    okbut.setText(okbutTextId);
                }
                else if(okbutTextString != null && !okbutTextString.equals("")){
                    okbut.setOnClickListener(this);
                    okbut.setText(okbutTextString);
                }
                else
                    okbut.setVisibility(View.GONE);
            }

            if (cancelbut != null)
            {
                if(cancelbutTextId > 0){
                    cancelbut.setOnClickListener(this);
                    cancelbut.setText(cancelbutTextId);
                }
                else if(cancelbutTextString != null && !cancelbutTextString.equals("")){
                    cancelbut.setOnClickListener(this);
                    cancelbut.setText(cancelbutTextString);
                }
                else
                    cancelbut.setVisibility(View.GONE);
            }

            // The row and the divider are hidden only when neither button has an id above 0 and
            // neither has a non-empty string.
            if ((this.okbutTextId <= 0 && this.cancelbutTextId <= 0)&&
                    ((this.cancelbutTextString == null || this.cancelbutTextString.equals("")) && 
                      (this.okbutTextString == null ||  this.okbutTextString.equals(""))  ) )
            {
                    this.buttonVG.setVisibility(View.GONE);
                    this.body_bottom_dividerView.setVisibility(View.GONE);
            
            } else 
            {
                this.buttonVG.setVisibility(View.VISIBLE);
                // buttonVG1 is shown only if the header or the body stayed visible. This depends
                // on initHeader and initBody having already set those visibilities.
                if( (this.titleVG.getVisibility() == View.VISIBLE) || (this.bodyVG.getVisibility() == View.VISIBLE) )
                    this.buttonVG1.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Has an effect only if it is called before create(), which reads the field to choose the
         * layout.
         */
        public void setGravity(int gravity)
        {
            this.gravity = gravity;
        }

        /**
         * Each call builds a new dialog and replaces alertDialog. A view passed to setView can
         * have only one parent, so calling create() again with the same view fails when it is
         * added the second time.
         */
        public QMCommonDialog create()
        {
            QMCommonDialog dlg;
            if(gravity == -1)
                dlg = new QMCommonDialog(context, R.layout.qm_alertdialog, gravity);
            else
                dlg = new QMCommonDialog(context, R.layout.qm_alertdialogcenter, gravity);

            // The header, body and buttons have to be set up in this order, because initButton
            // reads the visibility set by the two steps before it.
            layoutAlertDialog = dlg.findViewById(R.id.alertdialog);

            initHeader(dlg);

            initBody(dlg);

            initButton(dlg);

            // Adjust-pan moves the window up when the soft keyboard opens instead of resizing it,
            // which suits bodies with input fields.
            dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            alertDialog = dlg;

            return alertDialog;
        }

        /**
         * Call this before create(), because it works by setting the list as the body view.
         * choiceMode is applied to the list. Entries of -1 in pos are skipped, and the others are
         * marked checked.
         */
        public void setListAdapter(ListAdapter adapter,
                                   final DlgItemClickListener itemClickListener, int choiceMode , int ...pos)
        {
            listview = new ListView(context, null, R.style.epz_alert_dialog_listView);

            listview.setAdapter(adapter);
            listview.setChoiceMode(choiceMode);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Clicks on disabled item views do nothing, so they neither notify the
                    // listener nor close the dialog.
                    if(view.isEnabled())
                    {	
                        if(itemClickListener != null )
                            itemClickListener.onItemClick(view, position, id);
                        // This dereferences alertDialog, so create() must have run before the list
                        // can be clicked.
                        if(itemAutoClose)
                            alertDialog.dismiss();
                    }
                }
            });

            // Every position other than -1 is marked checked. For example, pos {2, -1} checks only
            // item 2, and this follows the choice mode set above.
            for(int i =0 ;i <pos.length; i++)
            {
                if(pos[i] != -1)
                    listview.setItemChecked(pos[i], true);
            }

            // The list becomes the custom body, so it takes the place of any earlier setView view
            // or layout.
            setView(listview);
        }

        @Override
        public void onClick(View v)
        {
            // Clicks that arrive after the dialog has closed are ignored.
            if (alertDialog.isShowing())
            {
                if (v == okbut && okbutListener != null)
                {
                    // The tag 0 or 1 is set before the listener runs, so one listener shared by
                    // both buttons can tell which one was clicked.
                    v.setTag(0);
                    okbutListener.onClick(v);
                }
                else if (v == cancelbut && cancelbutListener != null)
                {
                    v.setTag(1);
                    cancelbutListener.onClick(v);
                }
                // The dialog is dismissed even if the clicked button has no listener.
                if (autoClose)
                {
                    alertDialog.dismiss();
                }
            }
        }

        /**
         * A plain holder for a title, button labels and their listeners. Nothing in this class
         * checks or fills its fields.
         */
        public static class QMCommonDialogInfo {
            public String _titleString;
            public View.OnClickListener _positiveOnClickListener;
            public View.OnClickListener _negativeOnClickListener;
            public String _positiveString;
            public String _negativeString;
        }
    }

    public interface DlgItemClickListener
    {
        /**
         * Gets the clicked item's view, its position and its row id from the list's click handler.
         */
        void onItemClick(View v, int pos, long id);
    }

    public interface  WindowFocusListener
    {
        /**
         * Gets true when the dialog window gains focus and false when it loses it.
         */
        void onWindowFoucs(boolean has_focus);
    }

}
