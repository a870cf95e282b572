/*
 * Hosts a VideoDownFragment in R.id.down_load_fragment, passing the intent's "kemuType" and
 * "is_form_old" extras on to it as fragment arguments.
 */
package com.cyravan.superstudent.ui.activity.video;

import android.os.Bundle;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.fragment.video.VideoDownFragment;

public class MoreVideoDownloadActivity extends BaseActivity {
    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onFinishCreateView() {
        // When the extra is missing, the fragment receives type 2.
        int kemu = getIntent().getIntExtra("kemuType", 2);
        boolean isFormOld = getIntent().getBooleanExtra("is_form_old", false);
        VideoDownFragment videoDownFragment = new VideoDownFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(VideoDownFragment.KEMU_TYPE, kemu);
        bundle.putBoolean("is_form_old", isFormOld);
        videoDownFragment.setArguments(bundle);
        // replace swaps out any fragment already in the container; commit runs the transaction
        // asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.down_load_fragment, videoDownFragment).commit();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_video_down_more;
    }

    @Override
    public void onClick(View view) {

    }
}
