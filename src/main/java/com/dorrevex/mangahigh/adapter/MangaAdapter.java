/*
 * Binds Manga items to adapter_manga rows with name, cover, update details and a favorite icon.
 * Stored manga show the last update time, latest chapter and downloaded/total chapter counts from
 * MangaStore; others show only the latest chapter. Title color and cover are reset on each call so
 * recycled rows keep nothing of an earlier manga.
 */
package com.dorrevex.mangahigh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.models.Manga;
import com.dorrevex.mangahigh.database.MangaStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MangaAdapter extends ArrayAdapter<Manga> {

    /**
     * Shared by all instances; renders the manga's last update time with short date and time
     * styles.
     */
    public static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    public MangaAdapter(Context context, ArrayList<Manga> mangaList) {
        super(context, R.layout.adapter_manga, mangaList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get manga
        Manga manga = getItem(position);
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_manga, parent, false);

        //get view
        TextView textTitle = (TextView)convertView.findViewById(android.R.id.text1);
        TextView textContent = (TextView)convertView.findViewById(android.R.id.text2);
        ImageView imageStatus = (ImageView)convertView.findViewById(android.R.id.icon);
        ImageView imageFavor = (ImageView)convertView.findViewById(R.id.icon2);

        //set data
        textTitle.setText(manga.mangaName);
        textTitle.setTextColor(Color.BLACK);
        // A missing or empty photo shows cancel_64; otherwise Picasso loads it with cancel_64 as
        // both placeholder and error image.
        if (manga.photo == null || manga.photo.length() == 0) imageStatus.setImageResource(R.drawable.cancel_64);
        else Picasso.with(getContext()).load(manga.photo).placeholder(R.drawable.cancel_64).error(R.drawable.cancel_64).into(imageStatus);

        if (MangaStore.hasManga(manga)) {
            if (MangaStore.countRecentChapters(manga) > 0)
                textTitle.setTextColor(0xffdd2c00);
            // chapterMax / 1000 is integer division, so 12034 becomes 12 and prints as '  12';
            // Total shows countDownloadedChapters over countChapters, for example 3/15.
            textContent.setText("Update: " + dateFormat.format(new Date(MangaStore.getMangaLastUpdate(manga))) + "\n" + "Latest:" + String.format("%4d", manga.chapterMax / 1000) + "   Total: " + MangaStore.countDownloadedChapters(manga) + "/" + MangaStore.countChapters(manga));
            imageFavor.setImageResource(R.drawable.favorite_48);
        }
        else{
            // Manga not in the store show only the latest chapter number, with the same division
            // by 1000.
            textContent.setText("Latest:" + String.format("%4d", manga.chapterMax / 1000));
            imageFavor.setImageResource(R.drawable.nofavorite_48);
        }

        //return view
        return convertView;
    }

}
