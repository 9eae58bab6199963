package com.lantatix.fineadscreensdk.screen.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import graphics.ShadowParams;

/**
 * Draws a circular lock handle with a left icon, a right icon and an optional middle text above
 * it. While the handle is dragged, the side rings slide outward and arrows pulse. On release, the
 * area under the handle or finger picks which listener runs, and it receives a null view.
 */
public class SlideLock extends View {
    private int strokeColor;    // 테두리 색
    private Context context;
    private RectF outerRect;
    private int fillColor;  // 채움 색
    private RectF handleRect;
    private int strokeWidth;    // 테두리 두께
    private RectF baseRect;
    private int textSize;   //텍스트 사이즈
    private int handleRadius;

    private int verticalGap;    // 원과 위 아이콘 간격
    private int horizontalGap;  // 원과 좌 우 아이콘 간격

    private boolean dragging = false;   //핸들 이동 여부

    private Paint mainPaint;  //자유롭게 사용되는 Paint
    private Paint bitmapPaint;  //Bitmap draw용 Paint

    /**
     * Index 0 is a horizontal strip across the circle's height, and index 1 is a column from the
     * top of the view down to the circle. They are not indexed by
     * leftIndex/middleIndex/rightIndex.
     */
    private RectF[] touchAreas = new RectF[2];
    private RectF[] hitAreas = new RectF[3];

    private final int leftIndex = 0;
    private final int middleIndex = 1;
    private final int rightIndex = 2;

    private Bitmap[] arrowBitmaps = new Bitmap[3]; // 좌, 위, 우 화살표
    /**
     * Top-left draw positions of the arrow bitmaps, which the arrow animation moves. originPoints
     * keeps the rest positions they are reset to.
     */
    private PointF[] currentPoints = new PointF[3];
    private PointF[] originPoints = new PointF[3];

    private RectF[] buttonBounds = new RectF[3];
    private Bitmap[] buttonBitmaps = new Bitmap[3];  // 좌, 중간, 우 아이콘 비트맵
    private Bitmap[] buttonShadows = new Bitmap[3];
    private Bitmap[] smallBitmaps = new Bitmap[3];
    private Bitmap[] smallShadows = new Bitmap[3];
    private RectF[] smallBounds = new RectF[3];
    /**
     * Ring positions that start at baseRect and spread out during the slide-back animation. The
     * handle is clamped between the left and right centers.
     */
    private RectF[] currentBounds = new RectF[3];
    private RectF[] targetBounds = new RectF[3];    //좌, 가운데, 우 핸들 목표 영역

    private ShadowParams shadowStyle;
    private int viewWidth;
    private int viewHeight;
    private int lockSize;
    private int lockRadius;
    private int outerStrokeWidth;

    private int leftIconRes = 0;
    private int rightIconRes = 0;
    private String middleText = null;
    private long animDuration = 200L;

    private ValueAnimator mainAnimator;
    private ValueAnimator arrowAnimator;

    private ResourceLoader resourceLoader;

    // 애니메이션 오프셋 정의
    private int[] offsets = {10, 0, -10};
    /**
     * Per-step durations in ms matching offsets: outward 200, pause 100, inward 200. Only the sign
     * of each offset is used, so the distance moved depends on the frame count.
     */
    private long[] durations = {200, 100, 200};
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener middleClickListener;

    /**
     * 생성자
     *
     * @param context
     */
    public SlideLock(Context context) {
        this(context, null);
    }

    /**
     * 생성자
     *
     * @param context
     * @param attrs
     */
    public SlideLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    /**
     * 생성자
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SlideLock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    /**
     * 핸들 이동 업데이트 (useForceUpdate == true 이고 애니메이션 중이 아닐 경우 invalidate() 호출)
     *
     * @param tx
     * @param ty
     * @param useForceUpdate
     */
    private void moveHandle(float tx, float ty, boolean useForceUpdate) {
        try {
            float newX = tx;

            // The handle can only reach as far as the rings have spread, so its range grows while
            // mainAnimator runs. Only x moves; top and bottom keep the values layoutElements set.
            if (newX < currentBounds[leftIndex].centerX()) {
                newX = currentBounds[leftIndex].centerX();
            }

            if (newX > currentBounds[rightIndex].centerX()) {
                newX = currentBounds[rightIndex].centerX();
            }

            handleRect.left = newX - handleRadius;
            handleRect.right = handleRect.left + handleRadius * 2;   // 핸들의 오른쪽 위치

            boolean isAnimation = false;    //애니메이션 구동 여부
            // Running animators post their own redraw each frame, so invalidating here too would
            // only duplicate it.
            if ((mainAnimator != null && mainAnimator.isRunning()) || (arrowAnimator != null && arrowAnimator.isRunning())) {
                isAnimation = true;
            }

            if (useForceUpdate && !isAnimation) {
                invalidate();   //애니메이션 중에는 애니메이션이 다시 그림
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 슬라이드바로 부터 Touch 이탈 처리
     *
     * @param handleRectPos
     * @param event
     */
    private void handleTouchRelease(RectF handleRectPos, MotionEvent event) {
        try {
            float evY = event.getY();
            // A release above the view is pulled to y = 1, so it still falls inside the middle hit
            // area, whose top is 0.
            if (evY < 0) evY = 1;

            // Order matters: left wins over right, and right over middle. Each side tests both the
            // handle edge and the raw finger x, so a fast flick past the clamp still counts.
            if (hitAreas[leftIndex].contains(handleRectPos.left, handleRectPos.centerY())
                    || hitAreas[leftIndex].contains(event.getX(), handleRectPos.centerY())) {
                //왼쪽 기능
                if (leftClickListener != null) {
                    leftClickListener.onClick(null);
                }
            } else if (hitAreas[rightIndex].contains(handleRectPos.right, handleRectPos.centerY())
                    || hitAreas[rightIndex].contains(event.getX(), handleRectPos.centerY())) {
                //오른쪽 기능
                if (rightClickListener != null) {
                    rightClickListener.onClick(null);
                }
            } else if (hitAreas[middleIndex].contains(handleRectPos.centerX(), handleRectPos.centerY())
                    || hitAreas[middleIndex].contains(handleRectPos.centerX(), evY)) {
                //가운데 기능
                if (middleClickListener != null) {
                    middleClickListener.onClick(null);
                }
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 화살표 이동 연출 시작
     *
     * @param index
     */
    private void startArrowReturn(int index) {
        // The caller sets dragging only after this call, so the loop starts on the first event of
        // a gesture and later MOVE events return here.
        if (dragging) return; // 드래그 중에는 애니메이션 실행하지 않음

        currentPoints[leftIndex].set(originPoints[leftIndex]);
        currentPoints[rightIndex].set(originPoints[rightIndex]);

        // 첫 번째 애니메이션 조각 시작
        postArrowAnimation(index);
    }

    /**
     * 슬라이드 이동 연출 시작(MainThread에서 AnimationUpdate 호출)
     */
    private void startSlideBack() {
        if (dragging) return;

        // Posted to the main looper so the animator is created and started outside the touch
        // dispatch. The callback does not check dragging again.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentBounds[leftIndex].set(baseRect);
                currentBounds[rightIndex].set(baseRect);
                // Example with viewWidth 1080: base center 540 and left target center 1080/7 = 154
                // give a distance of 386. The left ring ends at 154 and the right ring at 926,
                // near the right target at 924.
                int distance = (int) (baseRect.centerX() - targetBounds[leftIndex].centerX());

                mainAnimator = ValueAnimator.ofInt(0, distance);
                mainAnimator.setDuration(animDuration);
                if (!mainAnimator.isStarted()) {
                    mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (Integer) animation.getAnimatedValue();

                            // 좌, 우 바운드 모두 기본 위치에서 이동량을 적용
                            currentBounds[leftIndex].left = baseRect.left - val;
                            currentBounds[leftIndex].right = baseRect.right - val;

                            currentBounds[rightIndex].left = baseRect.left + val;
                            currentBounds[rightIndex].right = baseRect.right + val;
                            postInvalidateOnAnimation();
                        }
                    });

                    mainAnimator.start();
                }
            }
        });
    }

    /**
     * View(UI요소 위치 / 사이즈등 초기화)
     */
    private void layoutElements() {
        // 원의 위치와 크기 설정
        outerRect.left = viewWidth / 2 - lockRadius;
        outerRect.right = viewWidth / 2 + lockRadius;
        // Leaves three shadow dy offsets below the circle so its shadow is not clipped.
        outerRect.top = viewHeight - lockSize - shadowStyle.dy * 3;
        outerRect.bottom = viewHeight - shadowStyle.dy * 3;
        float cx = outerRect.centerX();
        float cy = outerRect.centerY();

        handleRect.set(outerRect);
        handleRect.left = cx - handleRadius;
        handleRect.right = cx + handleRadius;
        handleRect.top = cy - handleRadius;
        handleRect.bottom = cy + handleRadius;
        baseRect.set(handleRect);   //핸들의 기본위치

        // 좌 화살표 위치
        currentPoints[leftIndex] = new PointF(cx - lockRadius - horizontalGap - arrowBitmaps[leftIndex].getWidth(),
                cy - arrowBitmaps[leftIndex].getHeight() / 2);
        // 우 화살표 위치
        currentPoints[rightIndex] = new PointF(cx + lockRadius + horizontalGap,
                cy - arrowBitmaps[rightIndex].getHeight() / 2);
        //상단 화살표 위치
        currentPoints[middleIndex] = new PointF(cx - arrowBitmaps[middleIndex].getWidth() / 2,
                cy - lockRadius - verticalGap - arrowBitmaps[middleIndex].getHeight());

        //원 좌표 저장
        originPoints[leftIndex] = new PointF();
        originPoints[leftIndex].set(currentPoints[leftIndex]);

        originPoints[rightIndex] = new PointF();
        originPoints[rightIndex].set(currentPoints[rightIndex]);

        originPoints[middleIndex] = new PointF();
        originPoints[middleIndex].set(currentPoints[middleIndex]);

        // Half of a 28dp icon box. The left icon is centered at width/7 and the right one at
        // 6·width/7; with width 1080 that is 154 and 924.
        int btnSize = GraphicsUtil.dpToPixel(context, 28.0) / 2;
        int leftOriginX = viewWidth / 7;
        buttonBounds[leftIndex] = new RectF(leftOriginX - btnSize, cy - btnSize,
                leftOriginX + btnSize, cy + btnSize);

        //shadow 된 작은영역 (Focus)
        int smallBtnSize = GraphicsUtil.dpToPixel(context, 20.0) / 2;
        // Shifts the small icon by the larger shadow offset.
        float offset = Math.max(shadowStyle.dx, shadowStyle.dy);
        smallBounds[leftIndex] = new RectF(leftOriginX - smallBtnSize + offset, cy - smallBtnSize,
                leftOriginX + smallBtnSize + offset, cy + smallBtnSize);

        //Focus가 되었을 때 보여질 TouchArea / 핸들 움직일 위치 영역(좌측)
        targetBounds[leftIndex] = new RectF(leftOriginX - handleRadius, cy - handleRadius,
                leftOriginX + handleRadius, cy + handleRadius);

        int rightOriginX = (viewWidth / 7) * 6;
        buttonBounds[rightIndex] = new RectF(rightOriginX - btnSize, cy - btnSize,
                rightOriginX + btnSize, cy + btnSize);

        //shadow 된 작은영역 (Focus)
        smallBounds[rightIndex] = new RectF(rightOriginX - smallBtnSize + offset, cy - smallBtnSize,
                rightOriginX + smallBtnSize + offset, cy + smallBtnSize);

        //Focus가 되었을 때 보여질 TouchArea / 핸들 움직일 위치 영역(우측)
        targetBounds[rightIndex] = new RectF(rightOriginX - handleRadius, cy - handleRadius,
                rightOriginX + handleRadius, cy + handleRadius);

        //미들 버튼이 있을 경우
        if (!TextUtils.isEmpty(middleText)) {
            // Without middle text, the middle buttonBounds, targetBounds and smallBounds stay
            // null, and drawButtons skips the middle slot.
            int midOriginX = viewWidth / 2;
            mainPaint.setTextSize(textSize);
            int halfTextWidth = (int) (mainPaint.measureText(middleText) / 2f);
            int halfTextHeight = textSize / 2;

            //텍스트 영역
            buttonBounds[middleIndex] = new RectF(midOriginX - halfTextWidth, currentPoints[middleIndex].y - halfTextHeight,
                    midOriginX + halfTextWidth, currentPoints[middleIndex].y + halfTextHeight);

            //TouchArea / 핸들 움직일 위치 영역(가운데)
            targetBounds[middleIndex] = new RectF(midOriginX - handleRadius, currentPoints[middleIndex].y - handleRadius,
                    midOriginX + handleRadius, currentPoints[middleIndex].y + handleRadius);

            smallBounds[middleIndex] = new RectF();
            smallBounds[middleIndex].set(buttonBounds[middleIndex]);
        }

        //핸들 이동 가능 영역 (기본 위치로 초기화)
        currentBounds[leftIndex] = new RectF();
        currentBounds[leftIndex].set(baseRect);

        currentBounds[middleIndex] = new RectF();
        currentBounds[middleIndex].set(baseRect);

        currentBounds[rightIndex] = new RectF();
        currentBounds[rightIndex].set(baseRect);

        // 아이콘 Bitmap
        for (int i = 0; i < buttonBitmaps.length; i++) {
            // The middle slot is text only; initSizes keeps its bitmap null.
            if (i == middleIndex) continue;
            try {
                // Icons are only loaded here, so an icon set after the last measure pass appears
                // only after the next one. A resource id of 0 (no setter call) makes getDrawable
                // throw; the catch leaves that slot null, and drawing skips it.
                int resourceId = (i == rightIndex) ? rightIconRes : leftIconRes;
                Drawable drawable = context.getResources().getDrawable(resourceId);
                Bitmap orgImage = resourceLoader.drawableToBitmap(drawable);
                buttonBitmaps[i] = GraphicsUtil.resizeBitmapImage(orgImage, (int) buttonBounds[i].width());
                buttonShadows[i] = GraphicsUtil.getShadowBitmap(buttonBitmaps[i], shadowStyle);

                smallBitmaps[i] = GraphicsUtil.resizeBitmapImage(orgImage, (int) smallBounds[i].width());
                smallShadows[i] = GraphicsUtil.getShadowBitmap(smallBitmaps[i], shadowStyle);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        //TouchEvent 처리영역 (터치 시작은 이 영역 안에서만 받는다)
        touchAreas[0] = new RectF();
        touchAreas[0].left = targetBounds[leftIndex].left;
        touchAreas[0].right = targetBounds[rightIndex].right;
        touchAreas[0].top = outerRect.top;
        touchAreas[0].bottom = outerRect.bottom;

        touchAreas[1] = new RectF();
        touchAreas[1].left = outerRect.left;
        touchAreas[1].right = outerRect.right;
        touchAreas[1].top = 0;
        touchAreas[1].bottom = outerRect.bottom;

        // 터치 해제 시 버튼 동작 판정 영역
        // 좌
        hitAreas[leftIndex] = new RectF();
        // Hit areas are tested with RectF.contains, which excludes the right and bottom edges. The
        // left area runs from 0 to the right edge of the left arrow, and the right area from the
        // right arrow to the view edge. The middle fills the gap above the circle.
        hitAreas[leftIndex].left = 0;
        hitAreas[leftIndex].right = originPoints[leftIndex].x + arrowBitmaps[leftIndex].getWidth();
        hitAreas[leftIndex].top = targetBounds[leftIndex].top;
        hitAreas[leftIndex].bottom = viewHeight;

        // 우
        hitAreas[rightIndex] = new RectF();
        hitAreas[rightIndex].left = originPoints[rightIndex].x;
        hitAreas[rightIndex].right = viewWidth;
        hitAreas[rightIndex].top = targetBounds[rightIndex].top;
        hitAreas[rightIndex].bottom = viewHeight;

        //상(가운데)
        hitAreas[middleIndex] = new RectF();
        hitAreas[middleIndex].left = hitAreas[leftIndex].right;
        hitAreas[middleIndex].right = hitAreas[rightIndex].left;
        hitAreas[middleIndex].top = 0;
        hitAreas[middleIndex].bottom = outerRect.top;

    }

    /**
     * 스크린 사이즈
     *
     * @return
     */
    private int getScreenWidth() {
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Uses the longer screen side in both orientations; resolveSize then caps it to the
        // parent's size when the spec is AT_MOST or EXACTLY.
        return width > height ? width : height;    //항상 큰 쪽을 가로값으로 반환
    }

    /**
     * 애니메이션 실행 시켜주는 부분 (중복 Layer / 재귀호출)
     *
     * @param step
     */
    private void postArrowAnimation(final int step) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A new animator replaces the reference each step. Each update frame moves the
                // arrows 2.5px, toward or away from the circle according to the sign of the
                // animated value.
                arrowAnimator = ValueAnimator.ofInt(0, offsets[step]);
                arrowAnimator.setDuration(durations[step]);
                if (!arrowAnimator.isStarted()) {
                    arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (Integer) animation.getAnimatedValue();
                            float dx = 0f;

                            if (val < 0) dx = -(2.5f);
                            else if (val == 0) dx = 0f;
                            else dx = (2.5f);

                            currentPoints[leftIndex].x -= dx;
                            currentPoints[rightIndex].x += dx;
                            // mainAnimator is already set here because startSlideBack posts its
                            // runnable before this one. While it runs, it redraws every frame.
                            if (!mainAnimator.isRunning()) {
                                postInvalidateOnAnimation();
                            }
                        }
                    });

                    arrowAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Stops the loop once dragging ends. cancel() in resetState also
                            // reaches onAnimationEnd, and dragging is already false by then.
                            if (!dragging) return;

                            // 다음 단계 인덱스
                            int nextStep = step + 1;
                            if (nextStep < offsets.length) {
                                // 다음 조각 애니메이션도 메인 스레드에서 바로 실행
                                postArrowAnimation(nextStep);
                            } else {
                                // (마지막 루프) 시작 지점으로 되돌려서 다시 처음부터 실행
                                currentPoints[leftIndex].set(originPoints[leftIndex]);
                                currentPoints[rightIndex].set(originPoints[rightIndex]);
                                postArrowAnimation(0);
                            }
                        }
                    });

                    // 애니메이션 시작
                    arrowAnimator.start();
                }
            }
        });
    }

    /**
     * (애니메이션 있을 시 모두 취소)터치에 의한 클릭 완료 또는 이탈 후 Slide가 돌아온 후 UI 초기화.
     */
    private void resetState() {
        // 애니메이션 종료
        if (mainAnimator != null) {
            // Cancel first, so no update frame moves the bounds or arrows after they are reset
            // below.
            mainAnimator.cancel();
        }
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }

        currentBounds[leftIndex].set(baseRect);
        currentBounds[rightIndex].set(baseRect);

        // 화살표 위치 초기화
        currentPoints[leftIndex].set(originPoints[leftIndex]);
        currentPoints[rightIndex].set(originPoints[rightIndex]);

        invalidate();
    }

    /**
     * Arrow(화살표) 그리기
     *
     * @param canvas
     */
    private void drawArrows(Canvas canvas) {
        // The paints are shared across draw passes and reset each time, so styles from drawButtons
        // or drawHandle do not leak in. The shadow layer is reapplied here.
        initPaints();

        //Slide Lock Outer View가 Touch 되었을 때 처리
        if (dragging) {
            int i, alpha;
            for (i = 0; i < arrowBitmaps.length; i++) {
                if (i == middleIndex && TextUtils.isEmpty(middleText)) continue;  //미들 텍스트 X일 경우 화살표 미노출

                alpha = 255;
                //미들 텍스트 일경우 투명도 60% 노출
                if (i == middleIndex) {
                    //미들 텍스트 일경우
                    alpha = (int) (255 * 0.6f);
                }

                drawBitmapWithAlpha(canvas, arrowBitmaps[i], alpha, currentPoints[i].x, currentPoints[i].y);
            }
        }
    }

    /**
     * Bitmap에 투명도를 추가하여 그린다.
     *
     * @param canvas
     * @param bitmap
     * @param alpha
     * @param x
     * @param y
     */
    private void drawBitmapWithAlpha(Canvas canvas, Bitmap bitmap, int alpha, float x, float y) {
        int orgAlpha = bitmapPaint.getAlpha();
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, x, y, bitmapPaint);
        // Restores the shared paint's alpha for the next draw call.
        bitmapPaint.setAlpha(orgAlpha);
    }

    /**
     * 좌 or 우 또는 중앙 Button 그린다.(텍스트 Bitmap및 Text가 사용된다)
     *
     * @param canvas
     */
    private void drawButtons(Canvas canvas) {
        initPaints();

        int i;
        for (i = 0; i < buttonBitmaps.length; i++) {
            if (i == middleIndex) {
                if (!dragging || TextUtils.isEmpty(middleText)) continue;

                // 중앙 텍스트만 그릴 경우
                // MidPaint 설정
                mainPaint.setTextSize(textSize);
                mainPaint.setColor(strokeColor);
                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setAlpha((int) (255 * .6f));
                canvas.drawText(middleText, buttonBounds[i].left, buttonBounds[i].top, mainPaint);
            } else {
                if (dragging) {
                    //포커스가 잡혀서 Dragging이 시작된 경우 작은 영역의 버튼 및 라인 처리
                    // 원형 라인 추가
                    mainPaint.setColor(strokeColor);
                    mainPaint.setStrokeWidth(strokeWidth);
                    mainPaint.setStyle(Paint.Style.STROKE);
                    // Rings follow currentBounds, so they travel from the center out to the side
                    // positions during slide-back.
                    canvas.drawCircle(currentBounds[i].centerX(), currentBounds[i].centerY(), handleRadius, mainPaint);

                    //shadow (20) 작은 아이콘
                    if (smallShadows[i] != null) {
                        Bitmap tempBitmap = GraphicsUtil.getShadowBitmap(smallBitmaps[i], shadowStyle);
                        drawBitmapWithAlpha(canvas, tempBitmap, 255, smallBounds[i].left, smallBounds[i].top);
                    }

                    if (smallBitmaps[i] != null) {
                        drawBitmapWithAlpha(canvas, smallBitmaps[i], 255, smallBounds[i].left, smallBounds[i].top);
                    }
                } else {
                    // 포커스가 잡히지 않은 경우(Focus 되었을 때 아이콘 변화)
                    //shadow
                    if (buttonShadows[i] != null) {
                        drawBitmapWithAlpha(canvas, buttonShadows[i], 255, buttonBounds[i].left, buttonBounds[i].top);
                    }

                    //(28) 일반적인 아이콘
                    if (buttonBitmaps[i] != null) {
                        drawBitmapWithAlpha(canvas, buttonBitmaps[i], 255, buttonBounds[i].left, buttonBounds[i].top);
                    }
                }
            }
        }
    }

    /**
     * 그릴 때 전부 그리는게 아니므로 기존 dragging 변수를 기준으로 동작 여부 설정
     *
     * @param canvas
     */
    private void drawHandle(Canvas canvas) {
        // 핸들 원 그리기
        initPaints();

        // While dragging, a filled handle follows the finger; at rest, only the outer ring at the
        // rest position is drawn.
        if (dragging) {
            // 채움 원
            mainPaint.setColor(fillColor);    // 채움 색상
            mainPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(handleRect.centerX(), handleRect.centerY(), handleRadius, mainPaint);
        } else {
            // 원 테두리
            mainPaint.setColor(strokeColor); // 테두리 색상
            mainPaint.setStrokeWidth(outerStrokeWidth);
            mainPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(outerRect.centerX(), outerRect.centerY(), lockRadius, mainPaint);
        }
    }

    /**
     * 초기화(생성자 및 추가로 필요한 초기화 가능성 및 중복 간소화)
     */
    private void initialize() {
        resourceLoader = ResourceLoader.createInstance(context);    //static method
        // Created first because initPaints reads it for setShadowLayer.
        shadowStyle = new ShadowParams(Color.parseColor("#99000000"), 0f, GraphicsUtil.dpToPixel(context, 1.0), GraphicsUtil.dpToPixel(context, 2.0));

        // Order matters: paints need shadowStyle, arrows need resourceLoader, and handleRadius
        // from initSizes is used by layoutElements during measure.
        initPaints();
        initDimensions();
        loadArrowBitmaps();
        initSizes();
    }

    /**
     * Arrow (화살표 생성)
     */
    private void loadArrowBitmaps() {
        verticalGap = GraphicsUtil.dpToPixel(context, 15.0);
        horizontalGap = GraphicsUtil.dpToPixel(context, 32.0);

        int resize = GraphicsUtil.dpToPixel(context, 24.0);
        //화살표 Bitmap 생성
        arrowBitmaps[leftIndex] = GraphicsUtil.resizeBitmapImage(resourceLoader.drawableToBitmap(resourceLoader.getDrawable("fassdk_slide_arrow_left")),
                resize);
        arrowBitmaps[middleIndex] = GraphicsUtil.resizeBitmapImage(resourceLoader.drawableToBitmap(resourceLoader.getDrawable("fassdk_slide_arrow_top")),
                resize);
        arrowBitmaps[rightIndex] = GraphicsUtil.resizeBitmapImage(resourceLoader.drawableToBitmap(resourceLoader.getDrawable("fassdk_slide_arrow_right")),
                resize);
    }

    /**
     * 사이즈 설정 부분
     */
    private void initSizes() {
        buttonBitmaps[middleIndex] = null;
        handleRadius = GraphicsUtil.dpToPixel(context, 40.0) / 2;    // 내부 채움 원 반지름
        strokeWidth = GraphicsUtil.dpToPixel(context, 0.5);  //Button 원 Stroke 두께
        textSize = GraphicsUtil.dpToPixel(context, 12.0);  //텍스트 사이즈
    }

    /**
     * Paint 초기화
     */
    private void initPaints() {
        try {
            if (mainPaint == null) mainPaint = new Paint();
            mainPaint.reset();
            mainPaint.setAntiAlias(true);   //안티앨리어싱 설정
            mainPaint.setShadowLayer(shadowStyle.radius, shadowStyle.dx, shadowStyle.dy, shadowStyle.color);    //그림자 효과 설정

            if (bitmapPaint == null) bitmapPaint = new Paint();
            bitmapPaint.reset();
            bitmapPaint.setAntiAlias(true);   //안티앨리어싱 설정
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 각 UI(mainPaint, shadow등) 요소별 Size View 사이즈등 정의
     */
    private void initDimensions() {
        //CustomTouchView DIP 단위(56Dp)
        lockSize = GraphicsUtil.dpToPixel(context, 56.0);
        //Slide Lock Outer View 반지름 지름의 반으로
        lockRadius = lockSize / 2;
        //Slide Lock Outer View Stroke 두께 설정
        outerStrokeWidth = GraphicsUtil.dpToPixel(context, 1.5);
        //Slide Lock Outer View Stroke 색상설정
        strokeColor = Color.parseColor("#ccffffff");
        //Slide Lock Outer View Rect Instance 생성
        outerRect = new RectF();

        //핸들러 채우는 색상
        fillColor = Color.parseColor("#d8d8d8");
        //핸들 영역 Rect Instance
        handleRect = new RectF();
        //핸들 기본 Rect Instance
        baseRect = new RectF();
    }

    /**
     * 슬라이드 이동(강제 다시 그리기)
     *
     * @param x
     * @param y
     */
    private void updateHandle(float x, float y) {
        moveHandle(x, y, true);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // View 제거 시 애니메이터 중단
        if (mainAnimator != null) {
            mainAnimator.cancel();
        }
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArrows(canvas);
        drawButtons(canvas);
        drawHandle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height comes from content only and ignores heightMeasureSpec. Example at density 3
        // with no padding: 168 + 45 + 72 + 54 = 339px, plus three shadow dy offsets.
        int measuredHeight = (int) ((int) (Math.round(getPaddingTop() + getPaddingBottom()) + lockSize + verticalGap + arrowBitmaps[middleIndex].getHeight() + (textSize * 1.5f)) + (shadowStyle.dy * 3));
        int measuredWidth = View.resolveSize(getScreenWidth(), widthMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Rebuilds all bounds, points and icon bitmaps on every measure pass.
        layoutElements();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The area check runs only on DOWN. Once accepted, MOVE and UP are handled wherever the
        // finger goes.
        if (action == MotionEvent.ACTION_DOWN) {
            //OutOfArea Check 할때만 검증한다.
            // 원 영역 및 좌/우 버튼 영역 내에서만 터치 감지
            if (!touchAreas[0].contains(event.getX(), event.getY()) && !touchAreas[1].contains(event.getX(), event.getY())) {
                LogUtil.e("SlideLock", "out of area ::: return");
                // For a non-clickable view, super returns false, so the rest of this gesture is
                // not delivered here.
                return super.onTouchEvent(event);
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from stealing the drag.
                getParent().requestDisallowInterceptTouchEvent(true); // 부모 View가 중단 시키지 못하도록 설정
                moveHandle(event.getX(), event.getY(), true);
                // Must come before startArrowReturn; the arrow listener reads mainAnimator, which
                // this posted runnable assigns.
                startSlideBack();
                startArrowReturn(0);
                dragging = true; // 드래그 시작
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before resetState, so the arrow loop's end callback stops instead of
                // posting another step.
                dragging = false; // 드래그 상태 취소
                // Applies the final clamp so the hit test sees where the handle actually ended.
                moveHandle(event.getX(), event.getY(), true);

                // A cancelled gesture only goes back to rest and runs no button.
                if (action == MotionEvent.ACTION_UP) {
                    handleTouchRelease(handleRect, event);         // MOTION_UP이벤트 발생에 따른 Touch 처리
                }

                getParent().requestDisallowInterceptTouchEvent(false); // 부모 View가 드래그 중단 시킬 수 있도록 처리
                handleRect.set(baseRect);
                updateHandle(handleRect.left, handleRect.top);
                resetState();
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }


    /**
     * 좌측 버튼 설정
     *
     * @param resourceId
     * @param listener
     */
    public void setLeftButton(int resourceId, View.OnClickListener listener) {
        // Only stores the values; the icon is loaded at the next measure pass.
        try {
            this.leftClickListener = listener;
            this.leftIconRes = resourceId;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 중간 버튼 설정
     *
     * @param text
     * @param listener
     */
    public void setMiddleButton(String text, View.OnClickListener listener) {
        try {
            // An empty or null text hides the middle arrow, text and hit target.
            this.middleClickListener = listener;
            this.middleText = text;
            // The middle bounds are made at measure time, so a view already measured measures again.
            requestLayout();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * 우측 버튼 설정
     *
     * @param resourceId
     * @param listener
     */
    public void setRightButton(int resourceId, View.OnClickListener listener) {
        try {
            this.rightClickListener = listener;
            this.rightIconRes = resourceId;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
