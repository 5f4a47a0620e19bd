/*
 * Reads an SRT-style subtitle file into a list of cues and returns the cue text showing at a given
 * time. Parsing is a line-driven state machine kept in parseState: 1 expects a numeric index, 2 a
 * timing line, 3 text lines until a blank line, and 0 means idle. load clears earlier cues, stores
 * a time offset that is added to every start and end, and parses while holding the shared LOCK.
 * getTextAt reads the list under the same lock. After parsing, cues are sorted by their index, not
 * by time.
 */
package com.galsanex.module_gardarix.pcywbutil;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import app.network.StringTable;
import android.text.TextUtils;

public class SubtitleParser {
    /**
     * Created lazily by getInstance; volatile so the double-checked null test sees a fully built
     * object, with LOCK also guarding load and getTextAt.
     */
    public volatile static SubtitleParser instance;

    public static final Object LOCK = new Object();

    /**
     * One subtitle entry. The static accessors take the cue as an argument, and each setter
     * returns the value it just stored.
     */
    public static class SubtitleCue{
        public String text;
        public boolean done;
        public int index;
        public long start;
        public long end;

        public SubtitleCue() {
            this.text = "";
            this.done = false;
            this.index = 0;
            this.start = 0;
            this.end = 0;
        }

        public static long getEnd(SubtitleCue cue) {
            return cue.end;
        }

        public static long setEnd(SubtitleCue cue, long end) {
            cue.end = end;
            return end;
        }

        public static long getStart(SubtitleCue cue) {
            return cue.start;
        }

        public static long setStart(SubtitleCue cue, long start) {
            cue.start = start;
            return start;
        }

        public static String getText(SubtitleCue cue) {
            return cue.text;
        }

        public static String setText(SubtitleCue cue, String text) {
            cue.text = text;
            return text;
        }

        public static boolean isDone(SubtitleCue cue) {
            return cue.isDoneFlag();
        }

        public static int getIndex(SubtitleCue cue) {
            return cue.index;
        }

        public static int setIndex(SubtitleCue cue, int index) {
            cue.index = index;
            return index;
        }

        public static void markDone(SubtitleCue cue) {
            cue.setDoneFlag();
        }

        public final boolean isDoneFlag() {
            return done;
        }

        public final void setDoneFlag() {
            done = true;
        }

        /**
         * Two cues are equal when their index matches, whatever their text or times; hashCode
         * agrees by hashing only the index.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SubtitleCue that = (SubtitleCue) o;
            return index==that.index;
        }

        @Override
        public int hashCode() {
            return Objects.hash(index);
        }
    }


    /**
     * Filled by parseFile and cleared only by reset, so calling parseFile without load appends to
     * earlier cues.
     */
    public final List<SubtitleCue> cues = new ArrayList<>();
    /**
     * Added to every parsed start and end, in the same millisecond units parseTiming produces.
     */
    public long timeOffset = 0;
    /**
     * Stays 0 outside parseFile, which sets it to 1 at the start and back to 0 in its finally
     * block.
     */
    public int parseState = 0;

    @NonNull
    public static SubtitleParser getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SubtitleParser();
                }
            }
        }
        return instance;
    }

    public final boolean parseFile(String filePath) {
        InputStreamReader inputStreamReader = null;
        File file = new File(filePath);
        // A missing path or a directory gives false without touching cues.
        if (!file.exists()||!file.isFile()){
            return false;
        }
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // A cue is added when a blank line follows its text, or when the file ends while its
            // text is being read.
            SubtitleCue tmpCue = new SubtitleCue();
            parseState = 1;

            String lineContent;
            while ((lineContent = bufferedReader.readLine()) != null) {
                parseLine(lineContent, tmpCue);
                // isDone becomes true only in parseText on a blank line, after which a fresh cue
                // starts.
                if (SubtitleCue.isDone(tmpCue)) {
                    cues.add(tmpCue);
                    tmpCue = new SubtitleCue();
                }
            }
            // A file that ends without a trailing blank line leaves the last cue in state 3, and
            // that cue is still added. A cue cut off while its index or timing is expected is
            // dropped.
            if (parseState == 3) {
                SubtitleCue.markDone(tmpCue);
                cues.add(tmpCue);
            }
        } catch (IOException e) {

        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {}
            }
            parseState = 0;
        }
        // Sorting by index puts cues in file numbering order, e.g. indexes 3, 1, 2 end up as 1, 2,
        // 3.
        if (!cues.isEmpty()){
            Collections.sort(cues, new Comparator<SubtitleCue>() {
                @Override
                public int compare(SubtitleCue subtitleCue, SubtitleCue t1) {
                    return Integer.compare(SubtitleCue.getIndex(subtitleCue), SubtitleCue.getIndex(t1));
                }
            });
        }
        // True when any cue is present, including cues left from an earlier parse.
        return !cues.isEmpty();
    }

    public final void parseLine(String input, @NonNull SubtitleCue cue) {
        // Lines arriving in state 0, or in any other unlisted state, are ignored.
        switch (parseState) {
            case 1:
                parseIndex(input, cue);
                break;
            case 2:
                parseTiming(input, cue);
                break;
            case 3:
                parseText(input, cue);
        }
    }

    public final void parseIndex(String input, @NonNull SubtitleCue cue) {
        // Blank lines and lines that are not an integer leave the state at 1, so stray text before
        // an index is skipped.
        if (TextUtils.isEmpty(input)) {
            return;
        }
        try{
            SubtitleCue.setIndex(cue, Integer.parseInt(input.trim()));
            parseState = 2;
        }catch (Exception e){}
    }

    public final void parseText(String input, @NonNull SubtitleCue cue) {
        // An empty line ends the cue. Non-empty lines are joined with a newline, so Hello followed
        // by World gives Hello, a line break, then World.
        if (TextUtils.isEmpty(input)) {
            SubtitleCue.markDone(cue);
            parseState = 1;
        } else {
            SubtitleCue.setText(cue,!TextUtils.isEmpty(SubtitleCue.getText(cue)) ? SubtitleCue.getText(cue) + "\n" + input : input);
        }
    }

    public final void parseTiming(String input, @NonNull SubtitleCue cue) {
        // A line that does not match the pattern from the string table is ignored and the state
        // stays at 2, so the next line is tried as timing.
        if (!Pattern.compile(StringTable.INSTANCE.get(30904)).matcher(input).find()) {
            return;
        }
        String[] timeParts = input.split(StringTable.INSTANCE.get(30905));
        // Exactly two parts are needed, the first for the start and the second for the end.
        if (timeParts.length != 2) return;
        for (int i = 0; i < 2; i++) {
            String[] timeUnits = timeParts[i].split(StringTable.INSTANCE.get(30906));
            String hourStr = timeUnits[0];
            String minuteStr = timeUnits[1];
            String secondStr;
            String millisecondStr;
            // Without a comma the whole seconds field is used and the milliseconds count as 0.
            if (timeUnits[2].contains(",")) {
                secondStr = timeUnits[2].split(StringTable.INSTANCE.get(30907))[0];
                millisecondStr = timeUnits[2].split(StringTable.INSTANCE.get(30907))[1];
            } else {
                secondStr = timeUnits[2];
                millisecondStr = "0";
            }
            int hour = Integer.parseInt(hourStr);
            int minute = Integer.parseInt(minuteStr);
            int second = Integer.parseInt(secondStr);
            int millisecond = Integer.parseInt(millisecondStr);
            // e.g. 01, 02, 03 and 004 give 3600000 + 120000 + 3000 + 4 = 3723004 ms, before
            // timeOffset is added.
            long timeInMillisecond = hour * 3600 * 1000L + minute * 60 * 1000L + second * 1000 + millisecond;
            long update = timeOffset + timeInMillisecond;
            if (i == 0) {
                SubtitleCue.setStart(cue, update);
            } else {
                SubtitleCue.setEnd(cue, update);
            }
        }
        // Reached only after both the start and the end have been set.
        parseState = 3;
    }

    @NonNull
    public String getTextAt(long currentTime) {
        synchronized (LOCK) {
            if (cues.isEmpty()) return "";
            // Picks a scan direction by comparing currentTime with half of the span from the first
            // cue's start to the last cue's end. For example, 1000 and 9000 give 4000, so 3000
            // scans forward and 5000 scans backward. Both bounds of a cue are inclusive.
            boolean needSearchFromStart = currentTime < (SubtitleCue.getEnd(cues.get(cues.size() - 1)) - SubtitleCue.getStart(cues.get(0))) / 2;
            SubtitleCue target;
            if (needSearchFromStart) {
                for (SubtitleCue cue : cues) {
                    if (SubtitleCue.getStart(cue) <= currentTime && SubtitleCue.getEnd(cue) >= currentTime) {
                        target = cue;
                        if (SubtitleCue.getText(target)==null) return "";
                        return SubtitleCue.getText(target);
                    }
                }
            } else {
                // When cues overlap, scanning backward returns the cue with the higher index,
                // while scanning forward returns the one with the lower index.
                for (int i = cues.size() - 1; i >= 0; i--) {
                    SubtitleCue item = cues.get(i);
                    if (SubtitleCue.getStart(item) <= currentTime && SubtitleCue.getEnd(item) >= currentTime) {
                        SubtitleCue result = item;
                        if (SubtitleCue.getText(result)==null) return "";
                        return SubtitleCue.getText(result);
                    }
                }
            }
            // When no cue covers currentTime the result is an empty string, never null.
            return "";
        }
    }

    public boolean load(String path, long timeOffset) {
        synchronized (LOCK) {
            // reset must come before the offset is stored, because reset zeroes timeOffset.
            this.reset();
            this.timeOffset = timeOffset;
            return this.parseFile(path);
        }
    }

    /**
     * Takes no lock itself; load calls it while holding LOCK.
     */
    public void reset() {
        this.cues.clear();
        this.timeOffset = 0;
        this.parseState = 0;
    }
}
