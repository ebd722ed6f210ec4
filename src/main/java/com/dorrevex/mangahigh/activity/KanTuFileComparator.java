/*
 * Orders chapter image files by the decoded form of their names with the first character removed,
 * so the page loader can list downloaded pages in reading order.
 */
package com.dorrevex.mangahigh.activity;

import com.dorrevex.mangahigh.util.StringCodec;

import java.io.File;
import java.util.Comparator;

class KanTuFileComparator implements Comparator<File>
{
    final KanTuPageLoader pageLoader;

    KanTuFileComparator(final KanTuPageLoader pageLoader)
    {
        this.pageLoader = pageLoader;
    }

    public int compareFileNames(File objectFile1, File objectFile2)
    {
        String fileName1 = objectFile1.getName();
        // Keys compare as plain strings, not numbers: decoded names "p10" and "p9" give keys "10"
        // and "9", and "10" sorts first. An empty decoded name makes substring(1) throw.
        String key1 = new String(StringCodec.decode(fileName1)).substring(1);
        String fileName2 = objectFile2.getName();
        String key2 = new String(StringCodec.decode(fileName2)).substring(1);
        return key1.compareTo(key2);
    }

    @Override
    public int compare(File image1, File image2)
    {
        return compareFileNames(image1, image2);
    }
}
