package com.valvotra.marshmelloeditor.utils;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvotra.marshmelloeditor.R;

import java.io.IOException;

/**
 * Sticker grid of one category: a thumbnail for each item in 2Stickers/<folderName> (hair) or
 * 4Addons/<folderName> (add-ons). A tap hands the item's asset path to the screen, which
 * implements Click.
 */
public class Stickeradapter extends RecyclerView.Adapter<Stickeradapter.ViewHolder> {

    /**
     * Receives the tapped item as "<type folder>/<category>/<item file>".
     */
    public interface Click {
        void tap(String path);
    }

    private final Context context;
    private final String folderPath;
    /**
     * Supplied by the caller and used as the item count; since binding indexes itemNames by
     * position, it must not exceed the number of listed files.
     */
    private final int count;
    /**
     * Starts empty so a failed listing leaves an empty array rather than null.
     */
    private String[] itemNames = new String[0];

    public Stickeradapter(Context context, String folderName, int count, int stickerType) {
        this.context = context;
        this.count = count;
        // Any type other than hair picks 4Addons; hair with folderName "curly" gives
        // "2Stickers/curly".
        folderPath = (stickerType == Const.STICKER_TYPE_HAIR ? "2Stickers/" : "4Addons/") + folderName;
        try {
            itemNames = context.getAssets().list(folderPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For "2Stickers/curly" and item "1.png" this is "2Stickers/curly/1.png", the form Click
        // receives.
        final String path = folderPath + "/" + itemNames[position];
        Glide.with(context.getApplicationContext()).load(Uri.parse("file:///android_asset/" + path)).into(holder.itemImage);
        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Click) context).tap(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the thumbnail view inside the inflated row layout.
            itemImage = itemView.findViewById(R.id.hair_styleImage);
        }
    }
}
