package com.valvotra.marshmelloeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.marshmelloeditor.R;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Binds SliderModel items to slider pages. The list is held by reference, so later changes show
 * once the slider refreshes.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {

    private final Context context;
    private final ArrayList<SliderModel> sliderDataArrayList;

    // Constructor
    public SliderAdapter(Context context, ArrayList<SliderModel> sliderDataArrayList) {
        this.context = context;
        this.sliderDataArrayList = sliderDataArrayList;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the slider attaches the page itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_lyt, parent, false);
        return new SliderViewHolder(inflate);
    }

    /**
     * The click looks up the redirect URL in the list when tapped, so it follows whatever is at
     * that position then. A newline is added after each title.
     */
    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, final int position) {

        // Inside on bind view holder we will
        // set our data to our views.
        SliderModel sliderData = sliderDataArrayList.get(position);

        // on below line we are adding click listener for our item of slider image.
        viewHolder.itemView.setOnClickListener(v -> openLink(context, sliderDataArrayList.get(position).getRedirectUrl()));

        // below line is used to set image
        // from URL in our image view.
        Glide.with(viewHolder.itemView)
                .load(sliderData.getImage())
                .centerCrop()
                .into(viewHolder.imageView);

        // on below line we are setting
        // text to our text view.
        viewHolder.titleView.setText(sliderData.getText() + "\n");
    }

    // this method will return
    // the count of our list.
    @Override
    public int getCount() {
        return sliderDataArrayList.size();
    }

    public static class SliderViewHolder extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageView;
        TextView titleView;

        public SliderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.myImage);
            titleView = itemView.findViewById(R.id.text_title);
            this.itemView = itemView;
        }
    }

    private void openLink(Context context, String url) {
        if (context != null && url != null) {
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }

            Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
            openURL.setData(Uri.parse(url));
            // The chooser asks the user which app should open the link each time.
            context.startActivity(Intent.createChooser(openURL, "Open With"));

        } else {
            Toast.makeText(context, "No App Found To Open This Url", Toast.LENGTH_SHORT).show();
        }
    }
}
