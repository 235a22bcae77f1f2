/*
 * Keeps a position and a step size over the frames of one StackTraceElementProvider, indexed from
 * 0 to depth - 1. Each search call first picks its start: an absolute roll index, a marked index,
 * or the position left by the previous search. It then sets the step, works out a bound from a
 * mark or a limit, and scans toward that bound. The index found, or -1, is stored under the
 * cursor's mark id. Later cursors can name that mark as a start or bound, so cursors must be
 * searched in an order where every mark is recorded before it is used.
 */
package com.aliyun.rasp.core.rule.checker.stack;

import com.aliyun.rapt.commons.utils.stack.StackTraceElementProvider;
import com.aliyun.rasp.core.schema.StackChecker.Cursor;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Objects;

import lombok.NonNull;

/**
 * the cursor in a stackTraceElements.
 */
public class StackCursor {

    private final StackTraceElementProvider stackTraceElementProvider;
    /**
     * Maps a cursor's mark id to the frame index it found, or -1 when nothing matched.
     */
    private final Map<String, Integer> markedLineNums;
    /**
     * Highest valid frame index; a depth of 0 gives -1.
     */
    private final int last;

    /**
     * Starts at 0 and is moved by rollback, next and previous.
     */
    private int current;
    /**
     * Stays 0 until the first search sets it from the cursor.
     */
    private int step;

    public StackCursor(StackTraceElementProvider stackTraceElementProvider) {
        this.stackTraceElementProvider = stackTraceElementProvider;
        this.markedLineNums = Maps.newHashMap();
        this.last = this.stackTraceElementProvider.getStackTraceDepth() - 1;
    }

    public int getCurrentIndex() {
        return current;
    }

    /**
     * Requires current to be a valid frame index.
     */
    public String getCurrentValue() {
        return stackTraceElementProvider.getStackTraceElement(current).toString();
    }

    /**
     * Moves by step toward deeper frames; past last returns the empty string.
     */
    public String next() {
        // Example: with current 4, step 2 and last 5, current becomes 6 and the empty string is
        // returned.
        current += step;
        if (current > last) {
            return "";
        }

        return stackTraceElementProvider.getStackTraceElement(current).toString();
    }

    public String previous() {
        // Mirrors next: once current drops below 0, the empty string is returned.
        current -= step;
        if (current < 0) {
            return "";
        }
        return stackTraceElementProvider.getStackTraceElement(current).toString();
    }

    /**
     * @param cursor matcher config
     * @param matcher StringMatcher
     * @return true if no stack line matched.
     */
    public boolean search(@NonNull Cursor cursor, @NonNull StringMatcher matcher) {
        // Rollback must run before the bound is computed, because lastIndex measures from current.
        rollback(cursor.getFromMark(), cursor.getRoll());

        this.step = cursor.getStep();

        // Case-sensitive match; any other value, including null, scans upward toward index 0.
        boolean downward = Objects.equals(cursor.getDirect(), "Down");
        int lastIndex = lastIndex(cursor.getToMark(), cursor.getLimit(), downward);
        int searchResult = search(lastIndex, downward, matcher);

        // A -1 is stored as well, so a later cursor can still find this mark id.
        markedLineNums.put(cursor.getMarkRowId(), searchResult);

        return searchResult == -1;
    }

    private int search(int to, boolean downWard, @NonNull StringMatcher matcher) {
        // Throws IllegalArgumentException when the start already lies beyond the bound in the scan
        // direction.
        Preconditions.checkArgument(downWard ? current <= to : current >= to);
        // The current frame is tested before any move, so the start frame itself can match.
        String currentValue = getCurrentValue();
        if (downWard) {
            // When the bound lies past last, the remaining steps feed the matcher the empty string
            // until current exceeds the bound.
            while (current <= to) {
                if (matcher.matches(currentValue)) {
                    return current;
                }
                currentValue = next();
            }
        } else {
            while (current >= to) {
                if (matcher.matches(currentValue)) {
                    return current;
                }
                currentValue = previous();
            }
        }
        return -1;
    }

    /**
     * A toMark value is added to or subtracted from current as a distance: with current 3 and a
     * marked value 5, the bound is 8 downward and -2 upward.
     */
    private int lastIndex(String toMark, int limit, boolean downward) {
        if (toMark != null) {
            if (!markedLineNums.containsKey(toMark)) {
                throw new RuntimeException("there is no marked line: " + toMark);
            }
            int toMarkStep = markedLineNums.get(toMark);
            return downward ? current + toMarkStep : current - toMarkStep;
        }
        // A limit of -1 means the whole stack in the scan direction; any other limit is an
        // absolute frame index.
        if (limit == -1) {
            return downward ? last : 0;
        }

        return limit;
    }

    /**
     * With no fromMark and roll of 0 or less, current stays wherever the previous search left it.
     */
    private void rollback(String fromMark, int roll) {
        if (fromMark == null) {
            if (roll > 0) {
                current = roll;
            }
        } else {
            if (!markedLineNums.containsKey(fromMark)) {
                throw new RuntimeException("there is no marked line: " + fromMark);
            }
            // Jumps to the marked index, which may be -1.
            current = markedLineNums.get(fromMark);
        }
    }
}
