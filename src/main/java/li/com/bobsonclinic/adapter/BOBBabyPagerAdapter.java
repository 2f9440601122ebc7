/*
 * ViewPager adapter with one page per BOBBabies entry, showing the name and birth date. Each page
 * has two arrow buttons that ask the listener to move to the neighbouring page. Pages are inflated
 * into the container on demand and removed in destroyItem. isViewFromObject matches by identity
 * because the page view is itself the key object.
 */
package li.com.bobsonclinic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.BOBBabies;

public class BOBBabyPagerAdapter extends PagerAdapter {
    private List<BOBBabies> mList = new ArrayList<>();

    public interface BabyListener {
        void onClick(int dataPosition);
    }

    private BabyListener mListener;

    /**
     * The context argument is not stored; pages inflate from the container's context.
     */
    public BOBBabyPagerAdapter(Context mContext) {
    }

    public void setListenet(BabyListener listener) {
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_home_baby_page, container, false);

        TextView birth = (TextView) pageView.findViewById(R.id.birthday);//生日
        TextView who = (TextView) pageView.findViewById(R.id.who_child);//小孩名字
        ImageView right = (ImageView) pageView.findViewById(R.id.right);//向右按鈕
        ImageView left = (ImageView) pageView.findViewById(R.id.left);//向左按鈕

        who.setText(mList.get(position).getName());
        birth.setText(mList.get(position).getBirth_date());
        // Arrows are set only when there are two or more babies: right is hidden on the first page
        // and left on the last. With three entries, page 0 shows only left, page 1 shows both and
        // page 2 shows only right. With a single entry the layout's own visibility stays.
        if (null != mList && mList.size() > 1) {
            if(position == 0){
                right.setVisibility(View.GONE);
            }else{
                right.setVisibility(View.VISIBLE);
            }
            if(position < mList.size() - 1){
                left.setVisibility(View.VISIBLE);
            }else{
                left.setVisibility(View.GONE);
            }
        }

        container.addView(pageView);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Right steps back one page, so from page 2 it reports 1.
                    mListener.onClick(position - 1);
                }
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Alex", "position: " + position);
                if (null != mListener) {
                    // Left steps forward one page, so from page 1 it reports 2.
                    mListener.onClick(position + 1);
                }
            }
        });


        return pageView;
    }

    /**
     * Keeps the list by reference; a null list makes getCount throw.
     */
    public void setList(List<BOBBabies> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
