package com.velrono.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.ui.activity.base.BaseUserGuideActivity;
import com.velrono.android.lib.R;

/**
 * First-start guide: pages through the guide images; a tap goes to the next page, and a tap or
 * left swipe on the last page opens the main tab screen (UserGuideGestureListener).
 */
public class UserGuideActivity extends BaseUserGuideActivity {

    private static final int[] GUIDE_IMAGES = new int[]{
            R.drawable.user_guide_1, R.drawable.user_guide_2, R.drawable.user_guide_3};

    /** Last gesture, logged with the guide exit. */
    String mOperation;
    int currentPage;
    ViewPager vp;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        vp = (ViewPager) findViewById(R.id.user_guide_pager);
        vp.setAdapter(new GuidePagerAdapter());
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
        mGestureDetector = new GestureDetector(this, new UserGuideGestureListener(this, this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    int[] getUserGuideImageIds() {
        return GUIDE_IMAGES;
    }

    void startMainActivity() {
        Intent intent = new Intent(this, VelronoApplication.mIGetActivityClass.getMainTabActivity());
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(GUIDE_IMAGES[position]);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
