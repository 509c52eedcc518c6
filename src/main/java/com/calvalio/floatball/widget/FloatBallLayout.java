/*
 * Keeps a floating ball inside a FrameLayout and positions it through the left and top margins of
 * mWmParams. Touches on the inflated root view move the ball by editing those margins and queue
 * delayed messages on mHandler. The handler either snaps the ball to an edge with a ValueAnimator,
 * whose listeners FloatBallLayout$3 and $4 write margins, icons and status, or returns it to
 * STATUS_INNER. status, mDragging, edgeBeforeDown and currentEdge are shared by the touch path,
 * the handler and those listeners. Status reports carrying the ball's rectangle go to an optional
 * IFloatBallView, which also supplies the WindowManager used to read rotation.
 */
package com.calvalio.floatball.widget;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.api.IFloatBallView;

public class FloatBallLayout extends FrameLayout implements View.OnTouchListener {

    /**
     * Values of status and of setFloatStatus reports: STATUS_INNER while free or dragged,
     * STATUS_EDGE once snapped; STATUS_POP and STATUS_UP are only reported by countTimeAndExtent
     * and never stored in status.
     */
    public static final int STATUS_INNER = 1;
    public static final int STATUS_EDGE = 2;
    public static final int STATUS_POP = 3;
    public static final int STATUS_UP = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Message codes for mHandler; moveToEdge also receives them as msgCode to choose the animation
     * duration.
     */
    public final int MOVE_TO_EDGE = 100;
    public final int MOVE_TO_EDGE_NO = 101;
    public final int LEAVE_EDGE = 102;
    /**
     * Instance fields with constant initializers, so they still count as compile-time constants
     * and can serve as case labels in moveToEdge.
     */
    public final int EDGE_TOP = 0;
    public final int EDGE_LEFT = 1;
    public final int EDGE_BOTTOM = 2;
    public final int EDGE_RIGHT = 3;
    /**
     * 当前贴边
     */
    public int currentEdge = EDGE_TOP;
    /**
     * Edge measured at the last ACTION_DOWN, refreshed on a tap and by LEAVE_EDGE; MOVE_TO_EDGE_NO
     * snaps toward it instead of measuring again.
     */
    public int edgeBeforeDown = EDGE_TOP;

    /**
     * 状态栏高度
     */
    public int mStatusBarHeight = 0;
    /**
     * Read by delNotchHeight, where the landscape right-edge target adds mStatusBarHeight only
     * when this is true.
     */
    public boolean hasNotchStatusBar;
    public boolean unableNotchStatusBar;
    public boolean isUseStatusBarHeight;
    public View mRootFloatView;
    /**
     * 浮标
     */
    public ImageView mIvFloatLogo;
    /**
     * 浮盘
     */
    public ImageView mIvFloatDish;
    /**
     * 状态记录
     */
    public int status;
    /**
     * Set by setDefaultDragIcon the first time it runs, after which that method returns at once;
     * nothing in this class clears it.
     */
    public boolean hasFirstDragging;
    /**
     * The same object handed to setLayoutParams; drag and animation code change its leftMargin and
     * topMargin in place, and upDataView reapplies it to move the ball.
     */
    public FrameLayout.LayoutParams mWmParams;
    /**
     * Drawable ids resolved by name in init: left and right edge logos, the inner logo and the
     * dish.
     */
    public int mEdgeStaticPicIDLeft;
    public int mEdgeStaticPicIDRight;
    public int mInnerStaticPicID;
    public int mInnerDishPicID;
    /**
     * 与边界距离
     */
    public int mOutsideDis;
    /**
     * 浮层宽度
     */
    public int mRootViewWidth;
    /**
     * 浮层高度
     */
    public int mRootViewHeight;
    /**
     * Screen bounds from the constructor or setScreenWH, used for drag limits, nearest-edge
     * distances, snap targets and the STATUS_POP x coordinate.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Display rotation, cached by delNotchHeight each time it runs.
     */
    public int mScreenRotation;
    /**
     * Optional; sendStatusToManager, delNotchHeight and onConfigurationChanged each check it for
     * null before use.
     */
    public IFloatBallView viewListener;
    /**
     * 贴边属性动画
     */
    public ValueAnimator mAnimator;
    /**
     * 是否 拖动标记
     */
    public boolean mDragging;
    /**
     * 手指点击 下，移动中的 坐标
     */
    public int mTouchStartX, mTouchStartY, mMoveStartX, mMoveStartY;
    /**
     * Starts at 50 and init replaces it with the result of DensityUtil.dip2px; countTimeAndExtent
     * compares a release's view-local horizontal travel against it.
     */
    public int marginDesignDp = 50;
    /**
     * 手势 DOWN 的时间
     */
    public long touchDownTime;
    /**
     * 手势间隔 >400不视为点击
     */
    public final int touchIntervalTime = 400;
    /**
     * 手势 DOWN 时的 X 坐标
     */
    public int touchDownX;
    /**
     * 手势 UP 时的 X 坐标
     */
    public int touchUpX;
    public Rect notchRect;
    /**
     * Post delays: 300 ms before snapping after a release, and 0 for the snap queued on
     * ACTION_DOWN, which is still handled only when the looper reaches it, not inside onTouch.
     */
    public final int moveToEdgeTime = 300;
    public final int moveToEdgeNoTime = 0;
    /**
     * Status bar extra last applied by delNotchHeight, reset to 0 at the start of each call.
     */
    public int curStatusBarHeight;
    public int originalFloatViewWidth;

    /**
     * Field initializers, mHandler among them, run after super() and before this body, so the
     * message posted during init has a handler; the screen size is stored first for the snap that
     * init schedules.
     */
    public FloatBallLayout(Application context, LayoutParams params, int mScreenWidth, int mScreenHeight) {
        super(context, null);
        this.mScreenHeight = mScreenHeight;
        this.mScreenWidth = mScreenWidth;
        init(context, params);
    }

    /**
     * Inflates with this layout as parent but attachToRoot false, so the XML root gets FrameLayout
     * layout params while firstInitAnim does the addView.
     */
    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootFloatView = inflater.inflate(ResourceUtil.getLayoutId(context, "bsgame_floatsdk_floatball_layout"), this, false);
        mIvFloatDish = mRootFloatView.findViewById(ResourceUtil.getId(context, "iv_float_dish"));
        mIvFloatLogo = mRootFloatView.findViewById(ResourceUtil.getId(context, "iv_float_logo"));

        if (mRootFloatView != null) {
            // Touch and click listeners go on the root view, so onTouch receives that view rather
            // than this layout.
            mRootFloatView.setOnTouchListener(this);
            mRootFloatView.setOnClickListener(new FloatBallLayout$2(this));
        }
        return mRootFloatView;
    }

    private void init(Application context, LayoutParams mWmParams) {
        // PatchProxy is asked first with this method's id; when the result reports isSupported the
        // body is skipped, and non-void methods return result.result instead. The same pattern
        // opens most methods below.
        if (PatchProxy.proxy(new Object[]{context, mWmParams}, this, changeQuickRedirect, false, 5604, new Class[]{Application.class, LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        Resources res = context.getResources();
        mOutsideDis = res
                .getDimensionPixelSize(ResourceUtil.getDimenId(context, "bsgame_floatsdk_float_view_outside_distance"));
        mEdgeStaticPicIDLeft = ResourceUtil.getDrawableId(context, "float_ball_tv_edge_l");
        mEdgeStaticPicIDRight = ResourceUtil.getDrawableId(context, "float_ball_tv_edge_r");
        mInnerStaticPicID = ResourceUtil.getDrawableId(context, "float_ball_tv");
        mInnerDishPicID = ResourceUtil.getDrawableId(context, "float_ball_dish");
        marginDesignDp = DensityUtil.dip2px(context, marginDesignDp);

        firstInitAnim(context, mWmParams);

    }

    /**
     * Resets the ball to its inner look and status, then queues MOVE_TO_EDGE so it snaps to
     * whichever edge is nearest 500 ms later.
     */
    public void firstInitAnim(Application context, LayoutParams mWmParams) {
        if (PatchProxy.proxy(new Object[]{context, mWmParams}, this, changeQuickRedirect, false, 5605, new Class[]{Application.class, LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        status = STATUS_INNER;
        this.mWmParams = mWmParams;
        this.setLayoutParams(mWmParams);
        // The root view is inflated on the first call only; later calls reuse it and just reset
        // its images, scales and alpha.
        if (mRootFloatView == null)//首次添加浮标，之后重用
            addView(createView(context));
        mIvFloatLogo.setScaleX(0.5f);
        mIvFloatLogo.setScaleY(0.5f);
        mIvFloatLogo.setImageResource(mInnerStaticPicID);
        mIvFloatDish.setImageResource(mInnerDishPicID);
        mIvFloatDish.setScaleY(1f);
        mIvFloatDish.setScaleX(1f);
        mIvFloatDish.setAlpha(1f);
        sendMessage(MOVE_TO_EDGE, 500);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 5606, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);

        if (viewListener != null) {
            viewListener.getWindowManager();
            viewListener.onConfigurationChanged();
        }
        // Reapplying mWmParams requests a new layout with the current margins.
        upDataView();
    }

    /**
     * Called by animateDragging and by FloatBallLayout$3 on every frame; setLayoutParams requests
     * layout, so margins edited in place take effect.
     */
    final void upDataView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setLayoutParams(mWmParams);
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false after handling, so the view's own onTouchEvent still receives the events
        // and can deliver the click listener set in createView.
        Object[] objArr = new Object[]{v, event};
        ChangeQuickRedirect changeQuickRedirect = FloatBallLayout.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = View.class;
        clsArr[1] = MotionEvent.class;
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 5608, clsArr, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (v instanceof FrameLayout || v instanceof ImageView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getX is relative to the touched view and feeds the swipe check in
                    // countTimeAndExtent; getRawX and getRawY below are screen coordinates used
                    // for dragging.
                    touchDownX = (int) event.getX();
                    touchDownTime = System.currentTimeMillis();
                    // Reset on each down so countTimeAndExtent never compares a value left from an
                    // earlier gesture; ACTION_UP sets it again.
                    touchUpX = -1;
                    edgeBeforeDown = getNearestEdge();
                    setDefaultDragIcon();

                    // Detaches a running snap's listeners so it stops writing margins while the
                    // finger holds the ball.
                    terminateAnimation();
                    mTouchStartX = mMoveStartX = (int) event.getRawX();
                    mTouchStartY = mMoveStartY = (int) event.getRawY();
                    mDragging = false;

                    // MOVE_TO_EDGE_NO re-snaps toward edgeBeforeDown with a 100 ms animation
                    // unless a drag is flagged or status is STATUS_EDGE by then; LEAVE_EDGE
                    // returns the ball to STATUS_INNER one second later if no drag is flagged.
                    // This class never removes either message when the gesture ends.
                    sendMessage(MOVE_TO_EDGE_NO, moveToEdgeNoTime);
                    sendMessage(LEAVE_EDGE, 1000);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // moveX and moveY measure travel from the down point and decide the drag
                    // threshold; xOffset and yOffset are the step since the previous event and
                    // move the ball.
                    int moveX = (int) event.getRawX() - mTouchStartX;
                    int moveY = (int) event.getRawY() - mTouchStartY;
                    int xOffset = ((int) event.getRawX()) - mMoveStartX;
                    int yOffset = ((int) event.getRawY()) - mMoveStartY;
                    mMoveStartX = (int) event.getRawX();
                    mMoveStartY = (int) event.getRawY();

                    // The ball follows every move, including moves below the drag threshold.
                    animateDragging(xOffset, yOffset);

                    // Once total travel on either axis exceeds mOutsideDis, the gesture counts as
                    // a drag until it is released, and the ball has left its edge.
                    if (!mDragging && (Math.abs(moveX) > mOutsideDis || Math.abs(moveY) > mOutsideDis)) {
                        mDragging = true;
                        status = STATUS_INNER;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchUpX = (int) event.getX();
                    if (mDragging) {
                        mDragging = false;
                        // The edge is measured when the message is handled 300 ms later, not at
                        // release.
                        sendMessage(MOVE_TO_EDGE, moveToEdgeTime);
                    } else {
                        // countTimeAndExtent itself reports STATUS_POP or STATUS_UP; on POP
                        // handling stops here.
                        if (countTimeAndExtent()) {
                            return false;
                        }
                        // Reached only after STATUS_UP was reported. A release within mOutsideDis
                        // of the down point on both axes counts as a tap: performClick runs unless
                        // status is STATUS_INNER, and the ball is re-snapped.
                        if (Math.abs(event.getRawX() - mTouchStartX) <= mOutsideDis && Math.abs(event.getRawY() - mTouchStartY) <= mOutsideDis) {
                            if (status != STATUS_INNER) {
                                performClick();
                            }
                            edgeBeforeDown = getNearestEdge();
                            sendMessage(MOVE_TO_EDGE, moveToEdgeTime);
                        } else {
                            // A wider release without a flagged drag only re-reports the current
                            // status.
                            sendStatusToManager(status);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Returns true and reports STATUS_POP for a short press or a narrow swipe; otherwise reports
     * STATUS_UP and returns false. UP needs horizontal travel above marginDesignDp (or touchDownX
     * below 0) and a press longer than 400 ms (or touchDownTime at 0 or below). Example with
     * marginDesignDp at 150: down x 20 and up x 200 give travel 180; held 600 ms that is UP, held
     * 300 ms it is POP.
     */
    private boolean countTimeAndExtent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5611, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (touchDownX < 0 || Math.abs(touchUpX - touchDownX) > marginDesignDp) {

            if (touchDownTime <= 0 || elapsedMillisSince(touchDownTime) > touchIntervalTime) {
                sendStatusToManager(STATUS_UP);
                return false;
            }
        }
        sendStatusToManager(STATUS_POP);
        return true;
    }

    /**
     * Wall-clock milliseconds from time to now, compared with touchIntervalTime by
     * countTimeAndExtent.
     */
    private long elapsedMillisSince(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5610, new Class[]{Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return System.currentTimeMillis() - time;
    }


    /**
     * 动画更新 位置
     *
     * @param xOffset
     * @param yOffset
     */
    private void animateDragging(int xOffset, int yOffset) {
        Object[] objArr = new Object[]{new Integer(xOffset), new Integer(yOffset)};
        ChangeQuickRedirect changeQuickRedirect = FloatBallLayout.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 5615, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Detaches any snap's listeners first so the animator cannot overwrite the margins set
        // here.
        terminateAnimation();
        // Candidate margins are the current ones plus the step; if isMoveLimited blocks either
        // axis, neither axis moves for this event.
        int newX = mWmParams.leftMargin + xOffset;
        int newY = mWmParams.topMargin + yOffset;
        if (!isMoveLimited(newX, newY, xOffset, yOffset)) {
            mWmParams.leftMargin = newX;
            mWmParams.topMargin = newY;
            upDataView();
        }
    }

    /**
     * Blocks a step only when it heads further out past a screen edge: left past 0, right with the
     * view's right side at or past mScreenWidth, up past 0, or down with its bottom past
     * mScreenHeight. Steps back toward the screen pass. Example: leftMargin 5, width 160 and a
     * step of -10 give newX -5, which is blocked; a step of +10 from a margin of -5 passes.
     */
    private boolean isMoveLimited(int newX, int newY, int xOffset, int yOffset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newX, newY, xOffset, yOffset}, this, changeQuickRedirect, false, 5616, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean isBlock = false;

        if ((newX < 0 && xOffset < 0)
                || (((newX + mRootFloatView.getWidth()) >= mScreenWidth) && xOffset > 0)) {
            isBlock = true;
        }
        if ((newY < 0 && yOffset < 0)
                || ((newY + mRootFloatView.getHeight() > mScreenHeight)
                && yOffset > 0)) {
            isBlock = true;
        }
        return isBlock;
    }

    /**
     * Returns true when any corner of rect lies inside area. Rect.contains excludes the right and
     * bottom edges, and a rect that covers area with no corner inside returns false.
     */
    public boolean countBallRect(Rect area, Rect rect) {
        Object[] objArr = new Object[]{area, rect};
        ChangeQuickRedirect changeQuickRedirect = FloatBallLayout.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Rect.class;
        clsArr[1] = Rect.class;
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 5626, clsArr, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return area.contains(rect.left, rect.top)
                || area.contains(rect.right, rect.top)
                || area.contains(rect.right, rect.bottom)
                || area.contains(rect.left, rect.bottom);
    }

    private void sendMessage(int what, int delayMillis) {
        Object[] objArr = new Object[]{new Integer(what), new Integer(delayMillis)};
        ChangeQuickRedirect changeQuickRedirect = FloatBallLayout.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 5623, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Takes a Message from mHandler's pool; earlier messages with the same code stay queued,
        // so several snaps can be pending at once.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * constructing this view, and every snap and leave decision runs on that thread.
     */
    public final Handler mHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5633, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case MOVE_TO_EDGE:
                case MOVE_TO_EDGE_NO:
                    // Both snap messages are ignored while a drag is flagged or while status is
                    // STATUS_EDGE. MOVE_TO_EDGE_NO reuses edgeBeforeDown, and MOVE_TO_EDGE
                    // measures the nearest edge at handling time.
                    if (!mDragging && status != STATUS_EDGE) {

                        int edge = msg.what == MOVE_TO_EDGE_NO ? edgeBeforeDown : getNearestEdge();
                        moveToEdge(edge, msg.what);
                    }
                    break;
                case LEAVE_EDGE:
                    // LEAVE_EDGE only resets state: it refreshes edgeBeforeDown and sets status to
                    // STATUS_INNER through leaveEdge, without moving the ball or changing its
                    // images.
                    if (!mDragging && status != STATUS_INNER) {
                        edgeBeforeDown = getNearestEdge();
                        leaveEdge();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Snaps along one axis: edge picks the margin the animator drives (topMargin for top and
     * bottom, leftMargin for left and right), and currentEdge is updated before the animation
     * starts.
     */
    private void moveToEdge(int edge, int msgCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(edge), new Integer(msgCode)}, this, changeQuickRedirect, false, 5609, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int startMargin, endMargin;
        int leftMargin = mWmParams.leftMargin;
        int topMargin = mWmParams.topMargin;
        int rootViewWidth = mRootFloatView.getWidth();
        // The listener hears STATUS_EDGE with the pre-animation margins right away, while the
        // status field itself turns STATUS_EDGE only in FloatBallLayout$4 when the animation ends.
        sendStatusToManager(STATUS_EDGE);
        switch (edge) {
            case EDGE_TOP:
                currentEdge = EDGE_TOP;
                startMargin = topMargin;
                endMargin = mStatusBarHeight;
                break;
            case EDGE_BOTTOM:
                currentEdge = EDGE_BOTTOM;
                startMargin = topMargin;
                endMargin = mScreenHeight - rootViewWidth;
                endMargin = delNotchHeight(EDGE_BOTTOM, endMargin);
                break;
            case EDGE_RIGHT:
                currentEdge = EDGE_RIGHT;
                startMargin = leftMargin;
                endMargin = mScreenWidth - rootViewWidth;
                endMargin = delNotchHeight(EDGE_RIGHT, endMargin);
                break;
            case EDGE_LEFT:
                // EDGE_LEFT falls into default, so any edge other than top, bottom and right
                // starts the animation at the current leftMargin and is recorded as left.
                currentEdge = EDGE_LEFT;
            default:
                endMargin = startMargin = leftMargin;
                currentEdge = EDGE_LEFT;//默认左边
                break;
        }
        /***
         * edge:只是用来判断执行竖向还是水平方向移动，endMargin则是终点坐标
         */
        int time = 400;
        // Cases fall through, so only MOVE_TO_EDGE keeps the 400 ms duration and every other code
        // gets 100 ms. Every code then runs the MOVE_TO_EDGE block: the animation goes from the
        // margin the ball is at to 0, or to mScreenWidth minus half the root view's width when
        // currentEdge is right. For example, root width 160 on a 1080 screen ends at 1000.
        switch (msgCode) {
            case LEAVE_EDGE:
                time = 1000;
            case MOVE_TO_EDGE_NO:
            default:
                time = 100;
            case MOVE_TO_EDGE:
                if (currentEdge == EDGE_RIGHT) {//到右边，则减掉自身一半的宽度
                    endMargin = mScreenWidth - rootViewWidth / 2;
                } else {//到左边则为0
                    endMargin = 0;
                }
                break;
        }
        // Detaches the previous animator's listeners rather than cancelling it, so only the new
        // animator moves the ball or sets status.
        terminateAnimation();
        // 设置mAnimator
        mAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        mAnimator.setDuration(time);
        // Both listeners get edge, not currentEdge: FloatBallLayout$3 uses it to choose the margin
        // and FloatBallLayout$4 to choose the icon.
        mAnimator.addUpdateListener(new FloatBallLayout$3(this, edge));
        mAnimator.addListener(new FloatBallLayout$4(this, edge));
        mAnimator.start();

    }

    /**
     * Edge look: left gets the left logo and every other edge the right one; the logo goes to full
     * size and the dish to half size and fully transparent.
     */
    final void setDefaultEdgeIcon(int edge) {
        if (PatchProxy.proxy(new Object[]{new Integer(edge)}, this, changeQuickRedirect, false, 5613, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mIvFloatLogo.setImageResource(edge == EDGE_LEFT ? mEdgeStaticPicIDLeft : mEdgeStaticPicIDRight);
        mIvFloatLogo.setScaleY(1f);
        mIvFloatLogo.setScaleX(1f);
        mIvFloatDish.setScaleY(0.5f);
        mIvFloatDish.setScaleX(0.5f);
        mIvFloatDish.setAlpha(0f);
    }

    /**
     * No PatchProxy check here. Top resets the dish translation to 0, bottom leaves it unchanged,
     * and left or right shifts it an eighth of this layout's width toward the screen centre: a
     * width of 160 gives +20 on the left and -20 on the right.
     */
    final void adapterNotchForEdge() {
        if (currentEdge == EDGE_BOTTOM) {
            return;
        }
        if (currentEdge == EDGE_RIGHT) {
            mIvFloatDish.setTranslationX(-getWidth() / 8);

        } else if (currentEdge == EDGE_LEFT) {
            mIvFloatDish.setTranslationX(getWidth() / 8);

        } else {
            mIvFloatDish.setTranslationX(0);
        }

    }

    /**
     * Returns 0 for any edge but right, and 0 when viewListener is null; for the right edge it
     * returns the distance from bottomY to mScreenWidth, plus mStatusBarHeight in landscape when
     * the notch conditions hold.
     */
    private int delNotchHeight(int edge, int bottomY) {
        Object[] objArr = new Object[]{new Integer(edge), new Integer(bottomY)};
        ChangeQuickRedirect changeQuickRedirect = FloatBallLayout.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 5624, clsArr, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        curStatusBarHeight = 0;
        if (viewListener == null) return 0;
        // Rotation comes from the listener's WindowManager default display and is cached in
        // mScreenRotation.
        mScreenRotation = viewListener.getWindowManager().getDefaultDisplay().getRotation();
        switch (mScreenRotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (edge != EDGE_RIGHT) {
                    return 0;
                }
                // The status bar height is added only when a notch was reported, mRootViewWidth
                // exceeds mScreenWidth and the API level is 28 or higher.
                if (hasNotchStatusBar && mRootViewWidth > mScreenWidth && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    curStatusBarHeight = mStatusBarHeight;
                }
                // Example: mScreenWidth 2340 and bottomY 2180 give 160, or 220 with a 60 status
                // bar added.
                return (mScreenWidth + curStatusBarHeight) - bottomY;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (edge == EDGE_RIGHT) {
                    // Portrait example: width 1080 and bottomY 920 give 160.
                    return mScreenWidth - bottomY;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Picks left or right from the view's position; EDGE_TOP comes back only when both distances
     * are at least 10000, and with no root view the answer is EDGE_LEFT.
     */
    private int getNearestEdge() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5619, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (mRootFloatView != null) {
            int[] location = new int[2];
            // The position is measured on screen, not read from mWmParams.
            mRootFloatView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int rightDistance, leftDistance;
            leftDistance = Math.abs(left);//与左边距离
            rightDistance = Math.abs(left + mRootFloatView.getWidth() - mScreenWidth);//与右边距离
            int max = 10000;
            // Top and bottom hold the 10000 sentinel, so only the left and right distances
            // compete: the view's left side to the left edge, its right side to the right edge.
            // For example, screen 1080, width 160 and left 470 give leftDistance 470 and rightDistance 450, so
            // EDGE_RIGHT. A tie goes to EDGE_RIGHT.
            int[] edges = new int[]{max, max, leftDistance, rightDistance};
            int minValue = edges[0];
            for (int i = 1; i < edges.length; i++) {
                if (minValue > edges[i]) {
                    minValue = edges[i];
                }
            }
            if (minValue == 10000) {
                return EDGE_TOP;
            } else if (minValue == max) {
                return EDGE_BOTTOM;
            } else if (minValue == rightDistance) {
                return EDGE_RIGHT;
            } else if (minValue == leftDistance) {
                return EDGE_LEFT;
            }
        }
        return EDGE_LEFT;
    }

    /**
     * Acts only when a root view exists; drops the animator so later terminateAnimation calls have
     * nothing to detach, and marks the ball free.
     */
    private void leaveEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5620, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mRootFloatView != null) {
            terminateAnimation();
            mAnimator = null;
            status = STATUS_INNER;
        }
    }

    /**
     * Removing both listener kinds stops FloatBallLayout$3 margin writes and FloatBallLayout$4
     * status and icon changes; the animator itself keeps its timing.
     */
    private void terminateAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5617, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
        }
    }

    /**
     * Its body runs once per layout: a long-press haptic that ignores the global haptic setting,
     * then the inner look with a half-size logo and a full-size, opaque dish.
     */
    private void setDefaultDragIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hasFirstDragging) {
            return;
        }
        mIvFloatLogo.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        mIvFloatLogo.setImageResource(mInnerStaticPicID);
        mIvFloatLogo.setScaleX(0.5f);
        mIvFloatLogo.setScaleY(0.5f);
        mIvFloatDish.setScaleY(1f);
        mIvFloatDish.setScaleX(1f);
        mIvFloatDish.setAlpha(1f);
        hasFirstDragging = true;
    }

    /**
     * Sends status with the ball's rectangle from the current margins and this layout's size; the
     * parameter shadows the status field, which stays unchanged. For STATUS_POP the left x is
     * pinned to 0 on the left edge and to mScreenWidth otherwise. Example: right edge, screen
     * 1080, topMargin 300 and size 160 give (1080, 300, 1240, 460).
     */
    private void sendStatusToManager(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 5612, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (viewListener == null) {
            return;
        }
        int x = mWmParams.leftMargin;
        int y = mWmParams.topMargin;
        if (status == STATUS_POP) {
            x = currentEdge == EDGE_LEFT ? 0 : mScreenWidth;
        }
        viewListener.setFloatStatus(status, x, y, x + getWidth(), y + getHeight());
    }

    //隐藏布局
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5621, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // GONE also takes the layout out of measuring and layout, unlike INVISIBLE.
        this.setVisibility(View.GONE);
    }

    //显示布局
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Without a listener, status reports are dropped and delNotchHeight returns 0.
     */
    public void setViewListener(IFloatBallView l) {
        this.viewListener = l;
    }

    /**
     * hasNotch and statusBarHeight are read by delNotchHeight, and statusBarHeight also by the top
     * target in moveToEdge.
     */
    public void setNotchParams(boolean hasNotch, boolean isUseStatusBarHeight, int statusBarHeight, Rect rect) {
        this.hasNotchStatusBar = hasNotch;
        this.mStatusBarHeight = statusBarHeight;
        this.isUseStatusBarHeight = isUseStatusBarHeight;
        this.notchRect = rect;
    }

    /**
     * Only stores the values; the ball is not re-clamped or re-snapped until the next drag or
     * snap.
     */
    public void setScreenWH(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    /**
     * In this class mRootViewWidth is read only by the landscape check in delNotchHeight.
     */
    public void setRootViewWH(int width, int height) {
        mRootViewWidth = width;
        mRootViewHeight = height;
    }
}
