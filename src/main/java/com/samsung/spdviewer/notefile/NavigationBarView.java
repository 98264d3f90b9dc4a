/*
 * Builds a navigation bar by inflating a layout into itself, wiring its buttons and page-count
 * label to one click handler, and forwarding each click to a NavigationListener. The listener is
 * supplied through setup() and must be set before any click or updatePageCount call, because both
 * use it without a null check. The host drives the bar through updatePageCount, setNavEnabled and
 * the show methods. These toggle the count, voice and tag areas and play slide animations that
 * init loads once. Prev and next clicks are throttled by posting a delayed message to a Handler.
 */
package com.samsung.spdviewer.notefile;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.spdviewer.R;

public class NavigationBarView extends LinearLayout implements View.OnClickListener {

    Button prevButton,nextButton;
    private Context context;
    private ImageButton voiceButton,tagButton;
    private TextView pageCountView;
    private RelativeLayout voiceLayout,countLayout,tagLayout;
    private AnimationSet showUpAnim,showLeftAnim,hideLeftAnim,showRightAnim;
    /**
     * Null until setup() is called; onClick and updatePageCount dereference it.
     */
    private NavigationListener listener;
    /**
     * Receives the delayed what-0 message that disableClicksTemporarily posts.
     */
    private final Handler handler = new NavigationHandler(this);



    public NavigationBarView(Context context) {
       super(context);
        init(context);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by every constructor, so the bar is built the same way whether it is created in code
     * or from XML.
     */
    protected void init(Context context) {
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this LinearLayout, so
        // the findViewById calls below search them.
        View v = inflater.inflate(R.layout.navibar_view, this);
        if(v!= null) {
            prevButton=(Button)findViewById(R.id.navigation_bar_prev_page);
            nextButton=(Button)findViewById(R.id.navigation_bar_next_page);
            voiceButton=(ImageButton)findViewById(R.id.navigation_bar_voice_recording);
            tagButton=(ImageButton)findViewById(R.id.navigation_bar_tag);
            pageCountView=(TextView)findViewById(R.id.navigation_bar_page_count);
            countLayout = (RelativeLayout)findViewById(R.id.navigation_bar_count_layout);
            voiceLayout = (RelativeLayout)findViewById(R.id.navigation_bar_btn_layout_viewmode_left);
            tagLayout	=(RelativeLayout)findViewById(R.id.navigation_bar_btn_layout_viewmode_tag);

            prevButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            voiceButton.setOnClickListener(this);
            pageCountView.setOnClickListener(this);
            tagButton.setOnClickListener(this);

            // All three areas start hidden; updatePageCount, setLayoutShow and setViewVoiceShowAni
            // reveal them later.
            voiceLayout.setVisibility(View.INVISIBLE);
            tagLayout.setVisibility(View.INVISIBLE);
            countLayout.setVisibility(View.INVISIBLE);

            // The casts require each animation resource to have a set as its root element,
            // otherwise a ClassCastException is thrown here.
            showUpAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.note_navibar_show_up);
            showLeftAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.note_navibar_show_left);
            hideLeftAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.note_navibar_hide_left);
            showRightAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.note_navibar_show_right);
        }
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by comparing identity against the stored views; clicks from any
        // other view do nothing.
        if(v==prevButton)
        {
           listener.onPrevPage();
            // Throttling runs after the listener, making both paging buttons unclickable so a
            // second rapid tap is not delivered.
            disableClicksTemporarily();
        }
        else if(v==nextButton)
        {
           listener.onNextPage();
            disableClicksTemporarily();
        }
        else if(v==this.pageCountView)
        {
          listener.toggleMenu();
        }
            else if(v==this.voiceButton)
        {
            listener.togglePanel();
        }
            else if(v==this.tagButton)
        {
            listener.toggleTagLayout();
        }
    }

    /**
     * page is zero-based and total is the page count. For page 2 and total 5 the label reads "3 /
     * 5", and the spoken description formats the same two numbers into the localized string.
     */
    public void updatePageCount(int page,int total,boolean modified)
    {
       pageCountView.setText((page + 1)+" / "+total);
        pageCountView.setContentDescription(
                       String.format(context.getString(R.string.string_p1ss_page_of_p2ss_pages), page + 1, total));
        // The tag area is shown only when the listener reports tags. The slide-in plays only on
        // the change from hidden to shown, so repeated refreshes don't replay it. Otherwise the
        // area is removed from layout with GONE rather than left invisible.
        if(listener.populateTags()){
            if(tagLayout.getVisibility()!=View.VISIBLE)
            tagLayout.startAnimation(showRightAnim);
            tagLayout.setVisibility(View.VISIBLE);
        }else {
            tagLayout.setVisibility(GONE);
        }
        voiceButton.setVisibility(View.VISIBLE);
    }
    /**
     * Each flag is applied as given; the caller computes them from the current page.
     */
    public void setNavEnabled(boolean prev,boolean next)
    {
        prevButton.setEnabled(prev);
        nextButton.setEnabled(next);

    }


    /**
     * Always plays the rise animation and shows the count area, whatever the argument.
     */
    public void setLayoutShow(boolean isShow)
    {
        countLayout.startAnimation(showUpAnim);
        countLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Removing pending what-0 messages before posting keeps a single message queued, due 400 ms
     * after the latest paging click.
     */
    private void disableClicksTemporarily() {
        prevButton.setClickable(false);
        nextButton.setClickable(false);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 400);
    }

    public void setViewSketchActivate(boolean isActive)
    {

    }

    /**
     * Sets visibility directly with no animation, unlike setViewVoiceShowAni.
     */
    public void setViewVoiceVisible(int visibility) {
        voiceLayout.setVisibility(visibility);
    }
    /**
     * The slide animation starts on every call, even when the area is already in the requested
     * state.
     */
    public void setViewVoiceShowAni(boolean show) {
        if (show) {
            voiceLayout.startAnimation(showLeftAnim);
            voiceLayout.setVisibility(View.VISIBLE);

        } else {
            voiceLayout.startAnimation(hideLeftAnim);
            voiceLayout.setVisibility(INVISIBLE);

        }
    }

    /**
     * Must be called before the bar receives clicks or page updates.
     */
    public void setup(NavigationListener listener) {
        this.listener=listener;
    }
}
