/*
 * Binds Chapter items to adapter_chapter rows showing chapter id, page count and a status icon.
 * Each row starts from defaults (black text, page count, internet icon). When MangaStore holds a
 * record for the chapter, it then recolors the row by how recently it was read and swaps the text
 * and icon by stored download status.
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

import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.database.ChapterRecord;
import com.dorrevex.mangahigh.database.MangaStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChapterListAdapter extends ArrayAdapter<Chapter> {

    /**
     * Shared by every instance; formats record timestamps with the short date and time styles of
     * the default locale.
     */
    public static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    public ChapterListAdapter(Context context, ArrayList<Chapter> chapterList) {
        super(context, R.layout.adapter_chapter, chapterList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get chapter
        Chapter chapter = getItem(position);

        // Inflate only when no recycled view is passed in; a reused view keeps earlier text and
        // colors, which is why every default below is set again.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_chapter, parent, false);

        //get view
        TextView textTitle = (TextView)convertView.findViewById(android.R.id.text1);
        TextView textContent = (TextView)convertView.findViewById(android.R.id.text2);
        ImageView imageStatus = (ImageView)convertView.findViewById(android.R.id.icon);

        //set data
        textTitle.setText(chapter.chapterId);
        textTitle.setTextColor(Color.BLACK);
        // %4d pads the count to four characters, so 12 pages shows as '  12p'.
        textContent.setText(String.format("%4d", chapter.total) + "p");
        textContent.setTextColor(Color.BLACK);
        imageStatus.setImageResource(R.drawable.internet_128);

        if (MangaStore.findChapter(chapter) != null) {

            ChapterRecord chapterRecord = MangaStore.findChapter(chapter);

            // 86400000 ms is 24 hours: read within the last day gets the highlight color, read
            // earlier gets gray, and a lastRead of 0 keeps black.
            if (chapterRecord.lastRead > System.currentTimeMillis() - 86400000) {
                textTitle.setTextColor(0xffdd2c00);
                textContent.setTextColor(0xffdd2c00);
            }
            else if (chapterRecord.lastRead > 0) {
                textTitle.setTextColor(Color.GRAY);
                textContent.setTextColor(Color.GRAY);
            }

            // A status matching no case leaves the default page text and internet icon set above.
            switch(chapterRecord.status) {
                case MangaStore.STATUS_NONE: // not downloaded
                    textContent.setText(String.format("%4d", chapter.total) + "p" + "   " + dateFormat.format(new Date(chapterRecord.lastUpdate)));
                    imageStatus.setImageResource(R.drawable.internet_128);
                    break;
                case MangaStore.STATUS_QUEUED: // downloading
                    // Integer percent of pages stored; chapter.total must be nonzero here.
                    // Example: 37 of 120 pages gives 3700 / 120 = 30, shown as '  30%'.
                    textContent.setText(String.format("%4d", MangaStore.getChapterPicnum(chapter) * 100 / chapter.total) + "%" + "   " + dateFormat.format(new Date(chapterRecord.lastUpdate)));
                    imageStatus.setImageResource(R.drawable.downloading_128);
                    break;
                case MangaStore.STATUS_READY: // paused
                    textContent.setText(String.format("%4d", MangaStore.getChapterPicnum(chapter) * 100 / chapter.total) + "%" + "   " + dateFormat.format(new Date(chapterRecord.lastUpdate)));
                    imageStatus.setImageResource(R.drawable.paused_128);
                    break;
                case MangaStore.STATUS_DOWNLOADED: // downloaded
                    textContent.setText(String.format("%4d", chapter.total) + "p" + "   " + dateFormat.format(new Date(chapterRecord.lastUpdate)));
                    imageStatus.setImageResource(R.drawable.download_128);
                    break;
            }
        }

        //return view
        return convertView;
    }

}
