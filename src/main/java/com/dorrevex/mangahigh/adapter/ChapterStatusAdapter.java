/*
 * Binds Chapter items to adapter_chapter rows for a status list: the title shows the stored page
 * percentage and chapter id, the second line the manga name, and the icon the status MangaStore
 * reports. Each call rewrites the title, text and icon, so a recycled row keeps nothing from its
 * previous chapter.
 */
package com.dorrevex.mangahigh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.database.MangaStore;

import java.util.ArrayList;

public class ChapterStatusAdapter extends ArrayAdapter<Chapter> {

    public ChapterStatusAdapter(Context context, ArrayList<Chapter> chapterList) {
        super(context, R.layout.adapter_chapter, chapterList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get chapter
        Chapter chapter = getItem(position);

        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_chapter, parent, false);

        //get view
        TextView textTitle = (TextView)convertView.findViewById(android.R.id.text1);
        TextView textContent = (TextView)convertView.findViewById(android.R.id.text2);
        ImageView imageStatus = (ImageView)convertView.findViewById(android.R.id.icon);


        //set data
        textTitle.setText(String.valueOf(MangaStore.getChapterPicnum(chapter) * 100 / chapter.total) + "% " + "Chapter " + chapter.chapterId);
        textContent.setText(chapter.mangaName);
        switch (MangaStore.getChapterStatus(chapter)) {
            case MangaStore.STATUS_NONE: // not downloaded
                imageStatus.setImageResource(R.drawable.internet_128);
                break;
            case MangaStore.STATUS_QUEUED: // downloading
                imageStatus.setImageResource(R.drawable.downloading_128);
                break;
            case MangaStore.STATUS_READY: // paused
                imageStatus.setImageResource(R.drawable.paused_128);
                break;
            case MangaStore.STATUS_DOWNLOADED: // downloaded
                imageStatus.setImageResource(R.drawable.download_128);
                break;
            // Any other status value falls back to the internet icon, so the icon is always
            // replaced on a recycled view.
            default:
                imageStatus.setImageResource(R.drawable.internet_128);
                break;
        }

        //return view
        return convertView;
    }

}
