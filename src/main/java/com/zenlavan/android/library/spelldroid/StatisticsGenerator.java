/*
 * Keeps one WordStatistics per spelling and turns them into display rows and an overall score.
 * Callers fetch and update entries through getWordStatistics, then call generateStatistics, which
 * fills the label and detail arrays and the overall percentage from the current entries. The three
 * getters throw IllegalStateException until generateStatistics has run at least once.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.Context;

import com.zenlavan.android.spelldroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to build the statistics of the game.  It accumulates per-word statistics,
 * the summary of the score so far, and builds the arrays of row labels and details.
 */
public final class StatisticsGenerator {
    private HashMap wordStats = new HashMap();
    private String[] rowLabels;
    private String[] rowDetails;
    private int overallCorrect;
    private Context context;
    private boolean statisticsReady;
    
    public StatisticsGenerator(Context c) {
        context = c;
        statisticsReady = false;
    }
    
    /**
     * Creates an empty entry on first lookup, so it never returns null, and a repeated key returns
     * the same stored object for updating.
     */
    public final WordStatistics getWordStatistics(String key) {
        WordStatistics stat = null;
        if (wordStats.containsKey(key)) {
            stat = (WordStatistics)wordStats.get(key);
        } else {
            wordStats.put(key, new WordStatistics(key));
            stat = (WordStatistics)wordStats.get(key);
        }
        return stat;
    }
    
    public final String[] getRowLabels() {
        if (!statisticsReady) {
            throw new IllegalStateException("You need to first generate the statistics before getting the rowLabels.  Have you run generateStatistics()?");
        }
        return rowLabels;
    }
    
    public final String[] getRowDetails() {
        if (!statisticsReady) {
            throw new IllegalStateException("You need to first generate the statistics before getting the rowLabels.  Have you run generateStatistics()?");
        }
        return rowDetails;
    }
    
    public final String getOverallPercentage() {
        if (!statisticsReady) {
            throw new IllegalStateException("You need to first generate the statistics before getting the rowLabels.  Have you run generateStatistics()?");
        }
        return String.valueOf(overallCorrect) + "%";
    }
    
    public final void generateStatistics() {
        ArrayList labels = new ArrayList();
        ArrayList details = new ArrayList();
        int totalOccurrences = 0;
        int totalCorrect = 0;
        
        for (Map.Entry entry: (Set<Map.Entry>)wordStats.entrySet()) {
            StringBuilder sb = new StringBuilder();
            String spelling = (String)entry.getKey();
            int occurrences = ((WordStatistics)entry.getValue()).getOccurrences();
            int wordCorrect = ((WordStatistics)entry.getValue()).getCorrect();
            int wordIncorrect = occurrences - wordCorrect;
            boolean known = ((WordStatistics)entry.getValue()).isKnown();
            // The cast truncates: 3 correct of 4 gives 75, and 2 of 3 gives 66.67, stored as 66.
            // With zero occurrences the float division yields NaN, which the int cast turns into
            // 0.
            int percentage = (int)((float)wordCorrect / (float)occurrences * 100);
            // heavy check mark or heavy multiplication x
            int knownUnicode = known ? 10004 : 10006;
            
            sb.append(context.getString(R.string.stats_occurrences)).append(" ").append(occurrences).append("\n").append(
            		  context.getString(R.string.stats_correct)).append(" ").append(wordCorrect).append("\n").append(
            		  context.getString(R.string.stats_incorrect)).append(" ").append(wordIncorrect).append("\n").append(
            		  context.getString(R.string.stats_known)).append(" ").append((char)knownUnicode);
            
            // A label reads like "apple    75%", with four spaces before the percentage.
            labels.add(spelling + "    " + percentage + "%");
            details.add(sb.toString());
            
            totalCorrect += wordCorrect;
            totalOccurrences += occurrences;
        }
        
        // Rows follow the HashMap's iteration order, not any sorted order, but a label and its
        // details always share the same index.
        rowLabels = (String[])labels.toArray(new String[0]);
        rowDetails = (String[])details.toArray(new String[0]);
        
        // The overall figure weights words by occurrences: 3 of 4 and 1 of 4 give 4 of 8, so 50.
        // An empty map gives 0 of 0, a NaN that becomes 0.
        overallCorrect = (int)((float)totalCorrect / (float)totalOccurrences * 100);
        statisticsReady = true;
    }
}
