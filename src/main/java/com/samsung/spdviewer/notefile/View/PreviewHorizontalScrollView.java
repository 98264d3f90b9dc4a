/*
 * A horizontal adapter view that lays out its cells itself and scrolls by shifting those children
 * rather than its own scroll offset. Scroll requests such as scrollToItem, the two align methods,
 * showFirstItem and resetScroll set pendingOffset and pendingLeft, then start the Scroller toward
 * a target pixel. Each onLayout reads the scroller and clamps the result to maxScroll. With no
 * children it rebuilds the cells from the pending values; otherwise it shifts the existing cells
 * by the delta, fills new cells at both edges and recycles cells that leave the view. firstIndex
 * and lastIndex bracket the visible cells exclusively, so adapter position minus (firstIndex + 1)
 * gives the child index. Touch gestures and D-pad keys feed the same paths.
 */
package com.samsung.spdviewer.notefile.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.samsung.spdviewer.notefile.cache.PageGridViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class PreviewHorizontalScrollView extends AdapterView {

    /*
     * Recycled views.
     */
    private final Queue recycledViews = new LinkedList<View>();
    /**
     * Holds the children removed during a data-changed rebuild for one layout pass, so
     * findScrapViewFor can return the cell that showed the same page. onLayout clears the list at
     * the end of every pass.
     */
    private ArrayList scrapViews = null;

    /*
     * Adapter.
     */
    protected BaseAdapter adapter;
    /**
     * When true, the next onLayout discards all children into scrapViews and rebuilds them from
     * the last scroll position. refreshData also reads this flag to choose between realigning and
     * notifying the adapter.
     */
    boolean dataChanged = false;

    /**
     * Scrolling.
     */
    boolean settling = false;
    protected Scroller scroller;
    private boolean flingStarted = false;
    private boolean keyScrolled = false;
    private GestureDetector gestureDetector;
    /**
     * scrollX is the position taken from the scroller and lastScrollX the position at the previous
     * layout. Their difference is the pixel shift applied to the children.
     */
    protected int scrollX, lastScrollX;

    /*
     * The index just before the first visible cell.
     */
    int firstIndex = -1;

    /**
     * The index just after the last visible cell.
     */
    private int lastIndex = 0;

    /**
     * The maximum scroll value.
     */
    private int maxScroll = Integer.MAX_VALUE;

    /**
     * Left edge of the first child.
     */
    private int leftEdgeOffset = 0;

    /**
     * The position selected by the user.
     */
    private int selection = 0;
    /**
     * Starts at 1 so the division in onLayout has a nonzero divisor before setItemWidth is called.
     */
    private int itemWidth = 1;
    private int screenWidth = 0;
    private int scrollLeftPadding = 0;
    private int scrollRightPadding = 0;
    /**
     * pendingOffset and pendingLeft describe the next rebuild: an extra padding term used when
     * deriving the first index, and the left coordinate of the first cell. They are consumed and
     * zeroed only in the onLayout branch that runs with no children.
     */
    private int pendingOffset = 0;
    private int pendingLeft = 0;
    private OffsetProvider screenWidthProvider;
    private int itemCount = 0;
    /**
     * The adapter position currently marked as selected, or -1 when none is.
     */
    private int selectedPosition = -1;
    private int focusedPosition = -1;

    private final DataSetObserver adapterObserver = new DataObserver(this);

    /**
     * Casts to BaseAdapter, so any other Adapter type throws ClassCastException.
     */
    @Override
    public void setAdapter(Adapter arg0) {
        setAdapter((BaseAdapter) arg0);
    }

    public PreviewHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    /**
     * Returns the layout bookkeeping to an empty strip and refreshes itemCount from the adapter.
     * It keeps an existing scroller but creates a new gesture detector and a new scrap list.
     */
    private synchronized void resetState() {
        firstIndex = -1;
        lastIndex = 0;
        leftEdgeOffset = 0;
        lastScrollX = 0;
        scrollX = 0;
        maxScroll = Integer.MAX_VALUE;
        settling = false;
        flingStarted = false;
        if (adapter != null) {
            itemCount = adapter.getCount();
        }

        if (scroller == null) {
            this.scroller = new Scroller(getContext());
        }

        gestureDetector = new GestureDetector(getContext(), gestureListener);

        scrapViews = new ArrayList();
    }

    /**
     * Intentionally empty: item selection is driven through setSelect instead.
     */
    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener arg0) {

    }

    OnItemClickListener onItemClickListener;
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    OnItemLongClickListener onItemLongClickListener;
    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setInterface(OffsetProvider anInterface) {
        screenWidthProvider = anInterface;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Passing 0 makes setScreenWidth re-read the width from the provider, so the alignment
        // maths uses the new orientation.
        setScreenWidth(0);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregisters from the old adapter so that adapter's changes no longer reach this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(adapterObserver);
        relayout();
    }

    /**
     * Clears every child and requests a layout, so the next onLayout takes the rebuild branch that
     * uses pendingOffset and pendingLeft.
     */
    final synchronized void relayout() {
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Intentionally empty; use selectAndScroll or setSelect instead.
     */
    @Override
    public void setSelection(int arg0) {

    }

    public int getSelection() {
        return selection;
    }

    public void selectAndScroll(int position) {
        selection = position;
        scrollToItem(true, selection);
    }

    /**
     * Chooses an alignment from where the position falls within the bracket. For example, with
     * firstIndex 2 and lastIndex 8, cells 3 to 7 are visible. When the count is unchanged, 3 or
     * less aligns left, 7 or more aligns right, and anything between realigns the current first
     * cell.
     */
    public void scrollToSelection(int position) {
        boolean dataChanged = false;
        if (itemCount != adapter.getCount()) {
            itemCount = adapter.getCount();
            dataChanged = true;
        }

        selection = position;
        if (dataChanged) { // insert or remove items case
            if (selection <= firstIndex + 1) {
                scrollToItem(true, selection);
            } else if (selection > firstIndex + 1 && selection < lastIndex - 1) {
                if (computeRemainingScroll(itemCount) > 0) {
                    scrollToItem(false, itemCount - 1);
                } else {
                    showFirstItem();
                }
            } else if (selection == lastIndex - 1) {
                // The selection is the last visible cell. If more than one item width would remain
                // free, the view stays put; otherwise it scrolls so that cell ends at the right
                // edge.
                if (computeRemainingScroll(selection) > itemWidth) {
                    showFirstItem();
                } else {
                    scrollToItem(false, selection);
                }
            } else if (selection > lastIndex - 1) {
                scrollToItem(false, selection);
            }
        } else { // general change case
            if (selection <= firstIndex + 1) {
                scrollToItem(true, selection);
            } else if (selection >= lastIndex - 1) {
                scrollToItem(false, selection);
            } else {
                showFirstItem();
            }
        }
        
    }

    public void refreshData() {
        // Without a pending data change, this realigns the current first cell; otherwise it
        // notifies the adapter.
        if (!dataChanged) {
            showFirstItem();
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tries to align the requested edge first. If that alignment returns false, it falls back to
     * aligning the last item right or the first item left. If the fallback also returns false, the
     * scroll resets to 0.
     */
    public boolean scrollToItem(boolean isLeft, int position) {
        boolean result = true;
        if (isLeft) {
            if (!alignItemLeft(position)) {
                result = alignItemRight(itemCount - 1);
            }
        } else {
            if (!alignItemRight(position)) {
                result = alignItemLeft(0);
            }
        }
        if (result) {
        } else {
            resetScroll();
        }
        return result;
    }

    public boolean alignItemLeft(int position) {
        boolean result = false;

        if(position < 0 || position >= itemCount) {
            resetScroll();
            result = true;
        } else {
            // Returns false when the items from position to the end would leave a gap at the right
            // beyond the right padding. For example, with screenWidth 1000, itemWidth 200,
            // itemCount 10 and position 7: 1000 - 3*200 = 400, so unless the padding is at least
            // 400, scrollToItem aligns the last item right instead. Position 0 never returns false
            // here.
            if (position != 0 && (screenWidth - (itemCount - position) * itemWidth > 0 && screenWidth - (itemCount - position) * itemWidth > getScrollRightPadding())) {
                return result;
            }
            
            pendingOffset = getOffsetForIndex(position);
            pendingLeft = 0;
            
            // Example: itemWidth 200, left padding 20 and position 4 give 4*200 + 20 = 820.
            // Position 0 scrolls to 0.
            int dx = itemWidth * position + pendingOffset; // screen end
            scrollToPixel(dx);
            adapter.notifyDataSetChanged();
            result = true;
        }
        return result;
    }

    public boolean alignItemRight(int position) {
        boolean result = false;
        
        if(position < 0 || position >= itemCount) {
            resetScroll();
            result = true;
        } else {
            pendingOffset = getOffsetForIndex(position);
            pendingLeft = 0;
            
            int rightPadding = 0;
            if(position == itemCount - 1)
                rightPadding = getScrollRightPadding();
            // Example: screenWidth 1000, no right padding, itemWidth 300 and position 5 give
            // viewportOffset 1000 - 1800 = -800, visiableItemCount 3 and spareSpace 100.
            int viewportOffset = screenWidth - rightPadding - (position + 1) * itemWidth;
            int visiableItemCount = (screenWidth - rightPadding) / itemWidth;
            int spareSpace = screenWidth - rightPadding - visiableItemCount * itemWidth;
            if(spareSpace < 0) {
                resetScroll();
                result = true;
            } else if(visiableItemCount < 1) {
                alignItemLeft(position);
                result = true;
            } else if (viewportOffset > 0 && viewportOffset > getOffsetForIndex(1)) {
            } else {
                // pendingLeft places the partly visible first cell for the rebuild. In the
                // example, position 5 is neither 3 nor 2 and spareSpace is 100, so it becomes
                // -(300 - 100) = -200.
                if(position + 1 == visiableItemCount)
                    pendingLeft = -(pendingOffset - spareSpace);
                else {
                    if(spareSpace == 0) {
                        pendingLeft = 0;
                    } else {
                        if(position == visiableItemCount) {
                            pendingLeft = -(itemWidth + pendingOffset - spareSpace);
                        } else {
                            pendingLeft = -(itemWidth - spareSpace);
                        }
                    }
                }
                
                int dx = (position - visiableItemCount) * itemWidth + pendingOffset; // screen start
                // Continuing the example with a left padding of 20: (5-3)*300 + 20 = 620, plus 300
                // - 100 gives 820, which puts the right edge of item 5 at 1800 - 1000 + 20.
                dx = dx + (itemWidth - spareSpace); // screen end
                
                scrollToPixel(dx);
                adapter.notifyDataSetChanged();
                result = true;
            }
        }
        return result;
    }

    /**
     * Scrolls to where the current first cell already is and copies its left coordinate into
     * pendingLeft, so the rebuild after the adapter notification keeps the same partial offset.
     */
    public boolean showFirstItem() {
        int yourOffset = 0;

        pendingOffset = getOffsetForIndex(firstIndex + 1);
        pendingLeft = 0;
        View child = getChildAt(0);
        if (child != null) {
            pendingLeft = child.getLeft();
            yourOffset = -pendingLeft;
        }

        int dx = (firstIndex + 1) * itemWidth + pendingOffset - pendingLeft;
        scrollToPixel(dx);
        // This matters only when firstIndex + 1 is 0, where pendingOffset started at 0. If that
        // cell has moved a full width or more out of view, the left padding applies.
        if (yourOffset >= itemWidth) {
            pendingOffset = getOffsetForIndex(1);
        }
        
        adapter.notifyDataSetChanged();
        return true;
    }

    public void resetScroll() {
        pendingOffset = 0;
        pendingLeft = 0;
        scrollToPixel(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives the screen width minus the right edge of the first child, minus the widths of the
     * cells after it up to position - 1. Example: screenWidth 1000, first child right edge 150,
     * firstIndex 2, itemWidth 200 and position 6 give 850 - (6-1-3)*200 = 450.
     */
    public int computeRemainingScroll(int position) {
        int scrolled = 0;
        View child = getChildAt(0);
        if (child != null) {
            scrolled = child.getRight();
        }
        int exceptedSpace = screenWidth - scrolled; // already display in the screen
        int remainingSpace = exceptedSpace - (position - 1 - (firstIndex + 1)) * itemWidth; // last item with only one width space leave in the screen
        return remainingSpace;
    }
    
    private void addMeasuredChild(View view, int viewPos) {

        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            // Layout parameters default to full width and wrapped height when the adapter supplies
            // none.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int w = getWidth();
        int h = 0;
        int hSpec = MeasureSpec.EXACTLY;

        if (p.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            h = getHeight();
            hSpec = MeasureSpec.AT_MOST;
        } else if (p.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            h = getHeight();
        } else {
            h = p.height;
        }

        addViewInLayout(view, viewPos, p, true);
        // Width is UNSPECIFIED so each cell takes its own width. Height is at most this view's
        // height for wrap, exactly this view's height for match, and otherwise the fixed value.
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, hSpec));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (adapter != null) {

            if (dataChanged) {
                int oldCurrentX = lastScrollX;
                int cellCount = getChildCount();

                // The child count is captured before resetState, because the loop below still
                // needs the old children.
                resetState();

                for (int i = 0; i < cellCount; i++) {
                    scrapViews.add(getChildAt(i));
                }

                removeAllViewsInLayout();

                // resetState zeroed lastScrollX while scrollX gets the old value back. The rebuild
                // below therefore sees dx as minus the whole scroll distance and derives the first
                // index from it.
                scrollX = oldCurrentX;

                dataChanged = false;
            }

            // The scroller advances one step per layout pass. A zero-duration scroll from scrollTo
            // completes on the first call.
            if (scroller.computeScrollOffset()) {
                int scrollx = scroller.getCurrX();
                scrollX = scrollx;
            }

            if (scrollX <= 0) {
                scrollX = 0;
                scroller.forceFinished(true);
            }
            // maxScroll stays at MAX_VALUE until the last item has been added. After that, the
            // view's right edge may not pass it, and content narrower than the view is pinned at
            // 0.
            if (maxScroll != Integer.MAX_VALUE) {
                if (maxScroll >= getWidth()) {
                    if (scrollX + getWidth() >= maxScroll) {
                        scrollX = maxScroll - getWidth();
                        scroller.forceFinished(true);
                    }
                } else {
                    scrollX = 0;
                    scroller.forceFinished(true);
                }
            } else if (scrollX >= maxScroll) {
                scrollX = maxScroll;
                scroller.forceFinished(true);
            }

            // A negative dx means the content moved left, so the children shift left.
            int dx = lastScrollX - scrollX;

            if (getChildCount() == 0) {
                // Example: with scrollX restored to 820, lastScrollX 0, pendingOffset 20 and
                // itemWidth 200, |(20 - 820)/200| = 4. That gives firstIndex 3 and lastIndex 4,
                // and filling starts at item 4.
                int itemsPassed = Math.abs((pendingOffset + dx) / (itemWidth));
                int i = itemsPassed;
                firstIndex = i - 1;
                lastIndex = i;

                lastScrollX = scrollX;

                // With no children both edges start at 0. pendingLeft therefore acts as the shift,
                // so the first cell is placed at pendingLeft.
                fillEdges(pendingLeft);

                layoutChildren(pendingLeft);

                recycleOffscreen(0);

                pendingOffset = 0;
                pendingLeft = 0;
            } else {
                recycleOffscreen(dx);

                fillEdges(dx);

                layoutChildren(dx);

                lastScrollX = scrollX;
            }
            
            // While the scroller is still running, another runnable is posted. After a fling ends,
            // or a settle with no movement, a different follow-up runnable is posted. Each of
            // those branches clears its flag first, so it fires only once.
            if (!scroller.isFinished()) {
                post(new LayoutRunnable(this));
            } else if (flingStarted) {
                flingStarted = false;
                settling = false;
                post(new ScrollFixRunnable(this));
            } else if (settling && dx == 0) {
                settling = false;
                post(new ScrollRefreshRunnable(this));
            }

            // Scrap views last only one pass; any that were not reused are dropped here.
            scrapViews.clear();
        }
    }

    private void fillEdges(int deltaX) {
        // The right edge is filled before the left, each measured from the current outermost
        // child.
        View rightChild = getChildAt(getChildCount() - 1);

        int right,left;
        if (rightChild != null) {
            right = rightChild.getRight();
        } else {
            right = 0;
        }

        fillRight(right, deltaX);

        View leftChild = getChildAt(0);

        if (leftChild != null) {
            left = leftChild.getLeft();
        } else {
            left = 0;
        }

        fillLeft(left, deltaX);
    }

    private void fillRight(int rightEdge, int dx) {
        // Appends cells while the shifted right edge lies inside the view. A recycled view is
        // taken first but replaced by a scrap view that showed the same page.
        while (rightEdge + dx < getWidth() && lastIndex < adapter.getCount()) {
            View newRightChild = (View) recycledViews.poll();

            View scrapView = findScrapViewFor(lastIndex);
            if (scrapView != null) {
                newRightChild = scrapView;
            }

            newRightChild = adapter.getView(lastIndex, newRightChild, this);

            // A null cell from the adapter skips that position.
            if (newRightChild == null) {
                lastIndex++;
                continue;
            }
            addMeasuredChild(newRightChild, -1);
            rightEdge += newRightChild.getMeasuredWidth();
            if (lastIndex == adapter.getCount() - 1) {
                // When the last item is added, maxScroll becomes the content's right edge in
                // scroll coordinates, floored at 0 below.
                maxScroll = lastScrollX + rightEdge + pendingLeft;
            }

            if (maxScroll < 0) {
                maxScroll = 0;
            }

            lastIndex++;
        }
    }

    private void fillLeft(int leftEdge, int dx) {

        // Prepends cells while the shifted left edge is still inside the view. Each cell moves
        // leftEdgeOffset left, so layoutChildren starts further out.
        while (leftEdge + dx > 0 && firstIndex >= 0) {
            View newLeftChild = (View) recycledViews.poll();
            View scrapView = findScrapViewFor(firstIndex);
            if (scrapView != null) {
                newLeftChild = scrapView;
            }
            newLeftChild = adapter.getView(firstIndex, newLeftChild, this);

            if (newLeftChild == null) {
                firstIndex--;
                continue;
            }
            addMeasuredChild(newLeftChild, 0);
            leftEdge -= newLeftChild.getMeasuredWidth();
            firstIndex--;
            leftEdgeOffset -= newLeftChild.getMeasuredWidth();
        }
    }

    /**
     * Removes cells whose shifted right edge is at or left of 0, and cells whose shifted left edge
     * is at or past the width. Background and thumbnail are cleared so a recycled cell shows no
     * stale image, and the indices move to keep the bracket exclusive.
     */
    private void recycleOffscreen(int dx) {
        while (true) {
            View leftChild = getChildAt(0);
            if (leftChild == null || leftChild.getRight() + dx > 0) {
                break;
            } else {
                leftChild.setBackgroundDrawable(null);
                PageGridViewHolder holder = (PageGridViewHolder) leftChild.getTag();
                if(holder != null) {
                    holder.getThumbnail().setImageBitmap(null);
                }
                leftEdgeOffset += leftChild.getMeasuredWidth();
                recycledViews.offer(leftChild);
                removeViewInLayout(leftChild);
                firstIndex++;
            }
        }

        while (true) {
            View rightChild = getChildAt(getChildCount() - 1);

            if (rightChild == null || rightChild.getLeft() + dx < getWidth()) {
                break;
            } else {
                rightChild.setBackgroundDrawable(null);
                PageGridViewHolder holder = (PageGridViewHolder) rightChild.getTag();
                if(holder != null) {
                    holder.getThumbnail().setImageBitmap(null);
                }
                recycledViews.offer(rightChild);
                removeViewInLayout(rightChild);
                lastIndex--;
            }
        }
    }

    /**
     * Places the children edge to edge, starting at leftEdgeOffset after the dx shift, with every
     * top at 0.
     */
    private void layoutChildren(int dx) {

        int childrenLeft = 0;
        int childCount = getChildCount();

        if (childCount > 0) {
            leftEdgeOffset += dx;
            childrenLeft = leftEdgeOffset;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(childrenLeft, 0, childrenLeft + childWidth, child.getMeasuredHeight());
                childrenLeft += childWidth;
            }
        }
    }

    public synchronized void scrollToPixel(int pixel) {
        scrollTo(pixel, 0);
    }

    /**
     * The y argument is passed as the scroller's duration, so scrollToPixel's 0 makes the next
     * onLayout jump straight to x. super.scrollTo is never called, so the view's own scroll offset
     * stays 0.
     */
    @Override
    public synchronized void scrollTo(int x, int y) {
        scroller.forceFinished(true);
        scroller.startScroll(scrollX, 0, x - scrollX, 0, y);
        requestLayout();
    }

    /**
     * Every touch goes only to the gesture detector, and super is not called. On release this
     * clears any pressed highlight and, while settling, requests a layout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(pressedView != null) {
                pressedView.setBackgroundDrawable(null);
                pressedView = null;
            }
            if (settling) {
                requestLayout();
            }
        }
        return handled;
    }

    /**
     * Starts a fling only when the scroller is idle, bounded between 0 and maxScroll. The velocity
     * is negated because a leftward swipe increases scrollX, and the duration is extended by
     * |velocity|/5 milliseconds.
     */
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(pressedView != null) {
            pressedView.setBackgroundDrawable(null);
            pressedView = null;
        }
        if (scroller.isFinished()) {
            synchronized (this) {

                flingStarted = true;
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
                scroller.extendDuration((int) Math.abs(velocityX) / 5);
            }
            requestLayout();
        }

        return true;
    }

    View pressedView;
    protected boolean onDown(MotionEvent e) {
        // Clears an older pressed highlight only when the touch lands on a child; any running
        // scroll is always stopped.
        int pressedChild = findChildAt(e);
        if(pressedChild != -1) {
            if(pressedView != null) {
                pressedView.setBackgroundDrawable(null);
            }
        }
        synchronized (this) {
            scroller.forceFinished(true);
        }

        return true;
    }

    /**
     * Returns a child index, not an adapter position, or -1 when no child contains the point.
     */
    int findChildAt(MotionEvent e) {
        int result = -1;
        Rect rect = new Rect();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();

            rect.set(left, top, right, bottom);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Maps a position to a child by subtracting firstIndex + 1. For example, firstIndex 2 and
     * select 5 give child 2. The old selection is cleared only if it still lies within the
     * bracket.
     */
    public void setSelect(int select) {
        int count = adapter.getCount();
        if (selectedPosition != -1 && selectedPosition < count) {
            if (selectedPosition >= firstIndex && selectedPosition <= lastIndex) {
                int index = selectedPosition - (firstIndex + 1);
                View selectedView = getChildAt(index);
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
            }
        }

        if (select != -1 && select < count) {
            int index = select - (firstIndex + 1);
            View selectedView = getChildAt(index);
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
        }

        selectedPosition = select;
    }

    GestureDetector.OnGestureListener gestureListener = new GestureHandler(this);

    final void requestRelayout() {
        requestLayout();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        setScreenWidth(0);
    }

    public void setScrollLeftPadding(int padding) {
        this.scrollLeftPadding = padding;
    }
    
    public void setScrollRightPadding(int padding) {
        this.scrollRightPadding = padding;
    }

    /**
     * Every position but the first is offset by the left scroll padding.
     */
    public int getOffsetForIndex(int position) {
        return position == 0 ? 0 : scrollLeftPadding;
    }

    public int getScrollRightPadding() {
        return scrollRightPadding;
    }

    /**
     * Matches cells by their page-number label, which is one-based, so the text 5 matches position
     * 4. When several cells match, the last one wins.
     */
    private View findScrapViewFor(int position) {
        View scrapView = null;
        if (scrapViews != null  && scrapViews.size() > 0) {
            for (int index = 0; index < scrapViews.size(); index++) {
                PageGridViewHolder holder = (PageGridViewHolder) ((View)scrapViews.get(index)).getTag();
                String text = holder.getPageNumber().getText().toString();
                if(!text.isEmpty()) {
                    int pageNumber = Integer.valueOf(text);
                    if(pageNumber > 0 && position == --pageNumber) {
                        scrapView = (View)scrapViews.get(index); 
                    }
                }
            }
        }
        return scrapView;
    }

    @Override
    public int getFirstVisiblePosition() {
        return super.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return super.getLastVisiblePosition();
    }

    @Override
    public int getPositionForView(View child) {
        return super.getPositionForView(child);
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(int position) {
        focusedPosition = position;
    }


    /**
     * A non-positive argument asks the provider instead; without a provider the width is left
     * unchanged.
     */
    public void setScreenWidth(int screenWidth) {
        if(screenWidth > 0) {
            this.screenWidth = screenWidth;
        } else {
            if(screenWidthProvider != null) {
                this.screenWidth = screenWidthProvider.getOffset();
            }
        }
    }

    /**
     * Acts only when a descendant has focus. On key down, left on the first item or right on the
     * last item is consumed, while pressing at a visible edge marks keyScrolled. On key up, a
     * marked left aligns firstIndex (the cell just out of view) to the left, a marked right aligns
     * lastIndex to the right, and otherwise the focused cell is kept in view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean result = false;
        View focusedView = findFocus();
        if(focusedView != null) {
            // The code treats this as a child index and adds firstIndex + 1 to reach the adapter
            // position.
            int viewPosition = getPositionForView(focusedView);
            
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                    if (firstIndex == -1 && viewPosition == 0) { // keep current first item selected
                        return true;
                    } else if (viewPosition == getFirstVisiblePosition()) {
                        keyScrolled = true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if ((itemCount - 1) == (firstIndex + 1 + viewPosition)) { // keep current last item selected
                        return true;
                    } else if (viewPosition == getLastVisiblePosition()) {
                        keyScrolled = true;
                    }
                }
            } else if(event.getAction() == KeyEvent.ACTION_UP) {
                if (keyScrolled) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        focusedPosition = firstIndex;
                        scrollToItem(true, focusedPosition);
                        playSoundEffect(SoundEffectConstants
                                .getContantForFocusDirection(View.FOCUS_LEFT));
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        focusedPosition = lastIndex;
                        scrollToItem(false, focusedPosition);
                        playSoundEffect(SoundEffectConstants
                                .getContantForFocusDirection(View.FOCUS_RIGHT));
                    }

                    keyScrolled = false;
                } else {
                    focusedPosition = firstIndex + 1 + viewPosition;
                    scrollToSelection(focusedPosition);
                }
            }
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }
}
