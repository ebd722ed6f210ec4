/*
 * Binds Manga items to adapter_history rows: name, cover image, last-read chapter and a favorite
 * icon. Covers load through Picasso. The text and favorite icon depend on whether MangaStore holds
 * the manga, and its history entry supplies the chapter shown.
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

public class HistoryAdapter extends ArrayAdapter<Manga> {

    public static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    public HistoryAdapter(Context context, ArrayList<Manga> mangaList) {
        super(context, R.layout.adapter_history, mangaList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get manga
        Manga manga = getItem(position);
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_history, parent, false);

        //get view
        TextView textTitle = (TextView)convertView.findViewById(android.R.id.text1);
        TextView textContent = (TextView)convertView.findViewById(android.R.id.text2);
        ImageView imageStatus = (ImageView)convertView.findViewById(android.R.id.icon);
        ImageView imageFavor = (ImageView)convertView.findViewById(R.id.icon2);

        //set data
        textTitle.setText(manga.mangaName);
        // Reset to black on each call, since a recycled row may still carry the highlight color
        // from an earlier manga.
        textTitle.setTextColor(Color.BLACK);
        // A null or empty photo gets cancel_64 directly; otherwise Picasso shows cancel_64 while
        // loading and if the load fails.
        if (manga.photo == null || manga.photo.length() == 0) imageStatus.setImageResource(R.drawable.cancel_64);
        else Picasso.with(getContext()).load(manga.photo).placeholder(R.drawable.cancel_64).error(R.drawable.cancel_64).into(imageStatus);

        if (MangaStore.hasManga(manga)) {
            // A nonzero count from countRecentChapters switches the title to the same highlight
            // color the chapter list uses.
            if (MangaStore.countRecentChapters(manga) > 0)
                textTitle.setTextColor(0xffdd2c00);
            // Without a history entry the chapter falls back to 'Unknown'.
            if (MangaStore.findHistoryOfManga(manga) != null) textContent.setText("Chapter: " + MangaStore.findHistoryOfManga(manga).chapterId);
            else textContent.setText("Chapter: Unknown");
            imageFavor.setImageResource(R.drawable.favorite_48);
        }
        else {
            // A manga not held by MangaStore has no chapter to show, so it gets an error text and
            // the not-favorite icon.
            textContent.setText("Unknown error");
            imageFavor.setImageResource(R.drawable.nofavorite_48);
        }

        //return view
        return convertView;
    }

}
