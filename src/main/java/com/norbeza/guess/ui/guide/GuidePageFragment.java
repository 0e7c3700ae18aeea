/*
 * One page of the swipe-through guide. The page number is set by newInstance and read back in
 * onCreate. onCreateView shows the matching image, and on the final page it makes that image the
 * button that ends the guide.
 */
package com.norbeza.guess.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norbeza.guess.R;

public class GuidePageFragment extends Fragment {

    private int pageIndex;
    /**
     * pageIndex must lie in 0 to 2 to index this array; any other value throws in onCreateView.
     */
    int[] imageResIds = { R.drawable.guide1, R.drawable.guide2,
            R.drawable.guide3 };

    public static GuidePageFragment newInstance(int page) {
        GuidePageFragment pageFragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        // The page number travels in the arguments bundle under "page" and is read back into
        // pageIndex in onCreate(), which runs before onCreateView().
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_page,
                container, false);

        // 加载图片
        ImageView imageView = (ImageView) view
                .findViewById(R.id.guide_page_image);
        imageView.setImageResource(imageResIds[pageIndex]);

        // With three images, only page 2 gets the finish listener; tapping pages 0 and 1 does
        // nothing.
        if (pageIndex == imageResIds.length - 1) {
            // 最后一页图片绑定一个监听事件，用于点击结束引导。
            ImageView mainImageView = (ImageView) view
                    .findViewById(R.id.guide_page_image);
            mainImageView.setOnClickListener(new GuideFinishListener(this));
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires construction through newInstance, since getArguments returns null when no
        // arguments were set.
        Bundle args = getArguments();
        pageIndex = args.getInt("page");
    }

}
