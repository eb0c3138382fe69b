/*
 * Estimates how long the rest of a word list will take to read, using a pace model of per-group
 * rates. Words are classed into groups: 0 to 3 characters in group 0, then two lengths per group
 * up to 16 to 17 in group 7, longer words in group 8, numbers in group 10 and substrings of "*~%"
 * in group 11. advanceTo sets the position, folds pending per-word samples into the current model
 * and recomputes estimatedTotal from the words left. replaceModel saves the outgoing model's
 * averages to its preferences before swapping. While modelImage is null, advanceTo drops samples
 * and makes no estimate.
 */
package app.speech.pace;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * Tracks the reading position in a list of words and estimates the
 * remaining reading time from a {@link PaceModel}, whose rates are
 * updated with samples grouped by word length.
 */
public final class SpeechTimer {
    /**
     * Null until replaceModel is called; its rates hold sums of per-word averages and its divisors
     * count them.
     */
    public PaceModel modelImage;
    public final Map<String, List<Double>> wordSamples = new LinkedHashMap();
    /**
     * Starts empty, so advanceTo returns right after setting position until a word list is
     * assigned.
     */
    public List<String> words;
    public int position;
    public final String punctuation;
    public long startTime;
    public long lastTime;
    public String text;
    public boolean dirty;
    /**
     * Added to every estimate that advanceTo stores.
     */
    public int offset;
    /**
     * Samples keyed by word, folded into the model and cleared on each in-range advanceTo.
     */
    public final Map<String, List<Double>> pendingWordLengths;
    public long totalTime;
    public int estimatedTotal;

    public SpeechTimer() {
        List<String> emptyList = Collections.emptyList();
        this.pendingWordLengths = new LinkedHashMap();
        this.punctuation = ".,:;-/\\()";
        this.text = "";
        this.words = emptyList;
    }

    /**
     * Sums the model's value for each token's group plus fixed pauses
     * for paragraph and article breaks and for punctuation.
     */
    public final int estimateDuration(TextAnalyzer analyzer,
                                               Double[] model) {
        // Running total of the estimate; each token's value is truncated by intValue before it is
        // added.
        int currentIndex = 0;
        List list = analyzer.tokens;
        Iterator iterator = list.iterator();
        do {
            Double valueOf4;
            if (!iterator.hasNext()) {
                // Punctuation counts come from the analyzer, taken before the text was split: 200
                // for each comma or dash and 300 for each period.
                currentIndex += (analyzer.commaCount + analyzer.dashCount) * 200;
                return currentIndex + analyzer.periodCount * 300;
            }
            String key = (String) iterator.next();
            boolean equals2 = Objects.equals(key, "<paragraph_pause>");
            if (equals2) {
                valueOf4 = Double.valueOf(250);
            } else {
                boolean matches = Objects.equals(key, "<article_pause>");
                if (matches) {
                    valueOf4 = Double.valueOf(2000);
                } else if (StringsKt.toDoubleOrNull(key) == null && StringsKt.toIntOrNull(key) == null) {
                    if ("*~%".contains(key)) {
                        valueOf4 = model[11];
                    } else {
                        // Grouping by length, e.g. "house" (5 characters) uses model[1] and a
                        // 20-character word uses model[8].
                        int value = key.length();
                        if (0 <= value && value <= 3) {
                            valueOf4 = model[0];
                        } else if (4 <= value && value <= 5) {
                            valueOf4 = model[1];
                        } else if (6 <= value && value <= 7) {
                            valueOf4 = model[2];
                        } else if (8 <= value && value <= 9) {
                            valueOf4 = model[3];
                        } else if (10 <= value && value <= 11) {
                            valueOf4 = model[4];
                        } else if (12 <= value && value <= 13) {
                            valueOf4 = model[5];
                        } else if (14 <= value && value <= 15) {
                            valueOf4 = model[6];
                        } else if (16 <= value && value <= 17) {
                            valueOf4 = model[7];
                        } else {
                            valueOf4 = model[8];
                        }
                    }
                } else {
                    valueOf4 = model[10];
                }
            }
            currentIndex += valueOf4.intValue();
        } while (true);
    }


    /**
     * An out-of-range position returns early and leaves pending samples for a later call.
     */
    public final void advanceTo(int totalTime)
    {
        this.position = totalTime;
        boolean outOfRange = totalTime >= this.words.size();
        if(outOfRange) {
            return;
        }
        for(Map.Entry<String, List<Double>> entry : this.pendingWordLengths.entrySet()) {
            // Group 8 is the default, kept for words of 18 or more characters; the other tests
            // match estimateDuration.
            int keyGroup = 8;
            List<Double> wordsLen = entry.getValue();
            Double val1 = StringsKt.toDoubleOrNull(entry.getKey());
            boolean is = val1 != null;
            if(is) {
                keyGroup = 10;
            }
            else {
                Object val2 = StringsKt.toIntOrNull(entry.getKey());
                is = val2 != null;
                if(is) {
                    keyGroup = 10;
                }
                else {
                    boolean isSymbols = "*~%".contains(entry.getKey());
                    if(isSymbols) {
                        keyGroup = 11;
                    }
                    else {
                        int length = entry.getKey().length();
                        if (0 <= length && length <= 3) {
                            keyGroup = 0;
                        } else if (4 <= length && length <= 5) {
                            keyGroup = 1;
                        } else if (6 <= length && length <= 7) {
                            keyGroup = 2;
                        } else if (8 <= length && length <= 9) {
                            keyGroup = 3;
                        } else if (10 <= length && length <= 11) {
                            keyGroup = 4;
                        } else if (12 <= length && length <= 13) {
                            keyGroup = 5;
                        } else if (14 <= length && length <= 15) {
                            keyGroup = 6;
                        } else if (16 <= length && length <= 17) {
                            keyGroup = 7;
                        }
                    }
                }

            }

            if(this.modelImage != null) {
                    PaceModel paceModel = this.modelImage;
                    Objects.requireNonNull(wordsLen, "wordsLen");
                    Integer[] numArr = paceModel.divisors;
                    // Counts one more sample for the group, then adds the mean of this word's
                    // samples to the rate; e.g. "house" with samples 100 and 140 adds 120 to
                    // rates[1]. An empty sample list adds NaN.
                    numArr[keyGroup] = Integer.valueOf(numArr[keyGroup].intValue() + 1);
                    Double[] ratesArr = paceModel.rates;
                    double rate = ratesArr[keyGroup].doubleValue();
                    Objects.requireNonNull(wordsLen, "$this$average");
                    double sum = 0.0;
                    int count = 0;
                    for (Double sample : wordsLen) {
                        sum += sample.doubleValue();
                        if (++count < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    Double valueOf4 = Double.valueOf(rate + (count == 0 ? Double.NaN : sum / count));

                    ratesArr[keyGroup] = valueOf4;
            }
        }
        // Cleared even when no model is set, so those samples are discarded.
        this.pendingWordLengths.clear();
        PaceModel paceModel = this.modelImage;
        if (paceModel != null) {
            Double[] adjustedRates = paceModel.getAdjustedRates();
            List<String> list = this.words;
            List<String> subList = this.words.subList(totalTime, list.size());

            // Joining with ", " adds commas that TextAnalyzer counts as pauses: remaining words Hi
            // and there. give "Hi, there.", one comma and one period, tokens Hi (group 0) and
            // there. (group 2), so the estimate is offset plus adjusted rate 0 plus adjusted rate
            // 2 plus 500.
            String s = TextUtils.join(", ", subList);
            TextAnalyzer textAnalyzer = new TextAnalyzer(s);
            int estimatedDuration = this.offset + estimateDuration(textAnalyzer, adjustedRates);
            this.estimatedTotal = estimatedDuration;
        }
    }

    public final void replaceModel(PaceModel modelImage) {
        Objects.requireNonNull(modelImage, "modelImage");
        PaceModel paceModel = this.modelImage;
        if (paceModel != null) {
            // Stores the averaged rates of the previous model before switching.
            SharedPreferences.Editor commit = paceModel.prefs.edit();
            String str = paceModel.modelKey;
            Double[] rates = paceModel.rates;
            ArrayList<Double> averages = new ArrayList<>(rates.length);
            int index = 0;
            for (Double rate : rates) {
                // Each saved value is the group's rate sum over its divisor, e.g. 360 over 3
                // samples saves 120.0.
                averages.add(Double.valueOf(rate.doubleValue() / paceModel.divisors[index].intValue()));
                index++;
            }
            // Written under the old model's key with apply, which does not wait for the write to
            // finish.
            commit.putString(str, TextUtils.join(", ", averages)).apply();
        }
        // The new model receives all later samples and estimates.
        this.modelImage = modelImage;
    }
}
