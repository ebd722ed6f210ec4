/*
 * Orders page files either by decoded name or by raw name, chosen by the length of the first
 * file's name, for sorting a local folder.
 */
package com.dorrevex.mangahigh.activity;

import com.dorrevex.mangahigh.util.StringCodec;

import java.io.File;
import java.util.Comparator;

class TuPiao2FileComparator implements Comparator<File>
{
    final TuPiao2PageLoader pageLoader;

    TuPiao2FileComparator(final TuPiao2PageLoader pageLoader)
    {
        this.pageLoader = pageLoader;
    }

    public int compareFileNames(File objectFile1, File objectFile2)
    {
        // Only the first file's name length picks the branch. Names of one or two characters, such
        // as "01" and "02", compare as plain strings, giving "01" before "02".
        if (objectFile1.getName().length() > 2)
        {
            String fileName1 = objectFile1.getName();
            // Longer names are decoded and lose their first character before a lexicographic
            // comparison. An empty decoded name makes substring(1) throw.
            String key1 = new String(StringCodec.decode(fileName1)).substring(1);
            String fileName2 = objectFile2.getName();
            String key2 = new String(StringCodec.decode(fileName2)).substring(1);
            return key1.compareTo(key2);
        }
        else
        {
            String fileName1 = objectFile1.getName();
            String fileName2 = objectFile2.getName();
            return fileName1.compareTo(fileName2);
        }
    }

    @Override
    public int compare(File file1, File file2)
    {
        return compareFileNames(file1, file2);
    }
}
