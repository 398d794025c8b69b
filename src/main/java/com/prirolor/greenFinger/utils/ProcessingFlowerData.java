/*
 * Groups flower entities by the letter or kana row their name starts with and flattens the groups
 * into one ordered list, or sorts them by their latest growing time. setData stores the caller's
 * list. process() then sends each named entity through a chain of handlers: Chinese pinyin, Latin
 * letters, Spanish accented letters, kana, digits, and finally any other character. The first
 * handler that accepts an entity sets its start character and files it in the shared groupData
 * map, and processAllData drains that map into returnData in an order that depends on the system
 * language. The two time methods instead sort the stored list in place, and process and both time
 * methods clear and refill the same returnData list, so a caller holding an earlier result sees it
 * replaced.
 */
package com.prirolor.greenFinger.utils;

import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 处理花朵信息，进行排序
 */
public class ProcessingFlowerData {
    /**
     * Converts each letter table into list form and sets the pinyin format; it runs from the
     * constructor after all field initializers, so the arrays declared below it are already
     * filled, and until it runs every contains check in the handlers would fail against empty
     * lists.
     */
    private void init() {
        englishList = Arrays.asList(englishBeginStr);
        spainAList = Arrays.asList(spainA);
        spainCList = Arrays.asList(spainC);
        spainEList = Arrays.asList(spainE);
        spainIList = Arrays.asList(spainI);
        spainLList = Arrays.asList(spainL);
        spainOList = Arrays.asList(spainO);
        spainUList = Arrays.asList(spainU);
        spainNList = Arrays.asList(spainN);
        spainOtherNList = Arrays.asList(spainOtherN);
        japanAList = Arrays.asList(japanA);
        japanKList = Arrays.asList(japanK);
        japanSList = Arrays.asList(japanS);
        japanTList = Arrays.asList(japanT);
        japanNList = Arrays.asList(japanN);
        japanHList = Arrays.asList(japanH);
        japanMList = Arrays.asList(japanM);
        japanYList = Arrays.asList(japanY);
        japanLList = Arrays.asList(japanL);
        japanWList = Arrays.asList(japanW);
        numberList = Arrays.asList(number);

        // Upper-case output is what lets the first pinyin letter be found among the A–Z entries of
        // englishList in processAsChinese.
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);//设置大小写格式
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//设置音标格式
    }

    /**
     * One format object shared by every pinyin lookup, configured once in init.
     */
    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    /**
     * The input list is kept by reference and stays null until setData is called; returnData is a
     * single list reused as the result of process and of both time sorts.
     */
    private ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList, returnData = new ArrayList<>();
    /**
     * List views of the arrays below, filled by init; in each kana list the row head comes first,
     * and that head is the key processAsJapan files under.
     */
    private List<String> englishList = new ArrayList<>(),
            spainAList = new ArrayList<>(),
            spainCList = new ArrayList<>(),
            spainEList = new ArrayList<>(),
            spainIList = new ArrayList<>(),
            spainLList = new ArrayList<>(),
            spainOList = new ArrayList<>(),
            spainUList = new ArrayList<>(),
            spainNList = new ArrayList<>(),
            spainOtherNList = new ArrayList<>(),
            japanAList = new ArrayList<>(),
            japanKList = new ArrayList<>(),
            japanSList = new ArrayList<>(),
            japanTList = new ArrayList<>(),
            japanNList = new ArrayList<>(),
            japanHList = new ArrayList<>(),
            japanMList = new ArrayList<>(),
            japanYList = new ArrayList<>(),
            japanLList = new ArrayList<>(),
            japanWList = new ArrayList<>(),
            numberList = new ArrayList<>();
    /**
     * Buckets keyed by start character: A–Z (with Spanish accented letters merged in), Ñ, a kana
     * row head, a digit, or any other first character. It fills during process and is emptied by
     * processAllData, so it is empty between calls, and within a bucket entities keep their input
     * order.
     */
    private HashMap<String, ArrayList<FlowerInfoEntity>> groupData = new HashMap<>();

    /**
     * Lookup tables for the first character of a name; each kana table holds one row in hiragana
     * followed by the same row in katakana.
     */
    private final String[]
            englishBeginStr = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"},
            spainA = new String[]{"Á", "á"},
            spainC = new String[]{"Ch", "ch"},
            spainE = new String[]{"É", "é"},
            spainI = new String[]{"Í", "í"},
            spainL = new String[]{"Ll", "ll"},
            spainO = new String[]{"Ó", "ó"},
            spainU = new String[]{"Ú", "ú", "Ü", "ü"},
            spainN = new String[]{"Ń", "ń"},
            spainOtherN = new String[]{"Ñ", "ñ"},
            japanA = new String[]{"あ", "い", "う", "え", "お","ア","イ","ウ","エ","オ"},
            japanK = new String[]{"か", "き", "く", "け", "こ","カ","キ","ク","ケ","コ"},
            japanS = new String[]{"さ", "し", "す", "せ", "そ","サ","シ","ス","セ","ソ"},
            japanT = new String[]{"た", "ち", "つ", "て", "と","タ","チ","ツ","テ","ト"},
            japanN = new String[]{"な", "に", "ぬ", "ね", "の","ナ","ニ","ヌ","ネ","ノ"},
            japanH = new String[]{"は", "ひ", "ふ", "へ", "ほ","ハ","ヒ","フ","ヘ","ホ"},
            japanM = new String[]{"ま", "み", "む", "め", "も","マ","ミ","ム","メ","モ"},
            japanY = new String[]{"や", "ゆ", "よ","ヤ","ユ","ヨ"},
            japanL = new String[]{"ら", "り", "る", "れ", "ろ","ラ","リ","ル","レ","ロ"},
            japanW = new String[]{"わ","を","ワ","ヲ"},
            number = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    public ProcessingFlowerData() {
        init();
    }

    //设置原始数据
    public void setData(ArrayList<FlowerInfoEntity> list) {
        // Only the reference is stored, so the time sorts reorder the caller's own list, and
        // changes the caller makes later show up in the next call.
        flowerInfoEntityArrayList = list;
    }

    //处理数据
    public ArrayList<FlowerInfoEntity> process() {
        // Cleared first so a previous result does not carry into this one; the early returns below
        // hand back a new empty list rather than returnData.
        returnData.clear();
        if (flowerInfoEntityArrayList == null) {
            return new ArrayList<>();
        }
        if (flowerInfoEntityArrayList.size() == 0) {
            return new ArrayList<>();
        }
        for (int i = 0; i < flowerInfoEntityArrayList.size(); i++) {
            // Entities with a null or empty name are skipped entirely: they get no start character
            // and are absent from the result.
            if (flowerInfoEntityArrayList.get(i).getName() == null) {
                continue;
            }
            if (flowerInfoEntityArrayList.get(i).getName().length() == 0) {
                continue;
            }

            // The first handler to return true owns the entity. English runs before Spanish so
            // plain letters never reach the accent tables, and processAsOther runs last because it
            // accepts any character.
            if (processAsChinese(flowerInfoEntityArrayList.get(i))) {
                continue;
            }
            if (processAsEnglish(flowerInfoEntityArrayList.get(i))) {
                continue;
            }
            if (processAsSpain(flowerInfoEntityArrayList.get(i))) {
                continue;
            }
            if (processAsJapan(flowerInfoEntityArrayList.get(i))) {
                continue;
            }
            if (processAsNumber(flowerInfoEntityArrayList.get(i))) {
                continue;
            }
            processAsOther(flowerInfoEntityArrayList.get(i));
        }
        // Every entity is bucketed before any is emitted, so the output order comes from
        // processAllData and not from the input.
        processAllData();
        return returnData;
    }

    /**
     * Files the entity under the upper-case first letter of the first pinyin reading of its first
     * character; for example, a name starting with 玫 reads "MEI" and gets the key "M", and for a
     * character with several readings only the first one returned is used.
     */
    private boolean processAsChinese(FlowerInfoEntity flowerInfoEntity) {
        String text = flowerInfoEntity.getName();
        // These guards repeat the checks in process and return true, meaning handled, so the
        // caller stops trying further handlers; the same holds in every handler below.
        if (text == null) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        try {
            String tempPinyinStr = null;
            char tempPinyin = text.charAt(0);
            // pinyin4j returns null or an empty array for a character that is not Chinese, so Latin
            // letters, kana and digits fall through to the later handlers. The call declares a
            // checked exception for an invalid output format combination, which is why the body
            // sits in a try block.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(tempPinyin, format);
            if (pinyin == null || pinyin.length == 0) {
                return false;
            }
            tempPinyin = pinyin[0].substring(0, 1).charAt(0);
            tempPinyinStr = String.valueOf(tempPinyin);
            // Looking the letter up in englishList and taking the list's own element keeps the key
            // one of the 26 A–Z strings; a letter not in the list makes indexOf return -1 and get
            // throw.
            tempPinyinStr = englishList.get(englishList.indexOf(tempPinyinStr));
            flowerInfoEntity.setStartChar(tempPinyinStr);
            if (groupData.containsKey(tempPinyinStr)) {
                groupData.get(tempPinyinStr).add(flowerInfoEntity);
            } else {
                ArrayList<FlowerInfoEntity> tempList = new ArrayList<>();
                tempList.add(flowerInfoEntity);
                groupData.put(tempPinyinStr, tempList);
            }
        } catch (Exception e) {
        }
        // Reached both on success and after any swallowed exception, so in either case the entity
        // counts as handled and no later handler sees it.
        return true;
    }

    /**
     * Upper-cases the first character and accepts it only if it is A–Z, so "rose" is filed under
     * "R"; "á" upper-cases to "Á", which is not in the list, so the name falls through to
     * processAsSpain.
     */
    private boolean processAsEnglish(FlowerInfoEntity flowerInfoEntity) {
        String text = flowerInfoEntity.getName();
        if (text == null) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        try {
            String temp = String.valueOf(text.charAt(0));
            if (englishList.contains(temp.toUpperCase())) {
                // Storing the upper-case form makes "rose" and "Rose" share one bucket.
                temp = temp.toUpperCase();
                flowerInfoEntity.setStartChar(temp);
                if (groupData.containsKey(temp)) {
                    groupData.get(temp).add(flowerInfoEntity);
                } else {
                    ArrayList<FlowerInfoEntity> tempList = new ArrayList<>();
                    tempList.add(flowerInfoEntity);
                    groupData.put(temp, tempList);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Maps an accented first character to the plain letter whose bucket it joins, so a name
     * starting with "Ó" gets the key "O" and is emitted among the O names. Ñ and ñ keep their own
     * "Ñ" key, which processAllData places right after N. Matching is case-sensitive against the
     * upper- and lower-case forms listed in each table.
     */
    private boolean processAsSpain(FlowerInfoEntity flowerInfoEntity) {
        String text = flowerInfoEntity.getName();
        if (text == null) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        try {
            String temp = String.valueOf(text.charAt(0));
            if (spainAList.contains(temp)) {
                flowerInfoEntity.setStartChar("A");
            } else if (spainCList.contains(temp)) {
                flowerInfoEntity.setStartChar("C");
            } else if (spainEList.contains(temp)) {
                flowerInfoEntity.setStartChar("E");
            } else if (spainIList.contains(temp)) {
                flowerInfoEntity.setStartChar("I");
            } else if (spainLList.contains(temp)) {
                flowerInfoEntity.setStartChar("L");
            } else if (spainOList.contains(temp)) {
                flowerInfoEntity.setStartChar("O");
            } else if (spainUList.contains(temp)) {
                flowerInfoEntity.setStartChar("U");
            } else if (spainNList.contains(temp)) {
                flowerInfoEntity.setStartChar("N");
            } else if (spainOtherNList.contains(temp)) {
                flowerInfoEntity.setStartChar("Ñ");
            } else {
                return false;
            }
            // Reading the start character back from the entity lets one insertion block serve
            // every branch above.
            String startChar = flowerInfoEntity.getStartChar();
            if (groupData.containsKey(startChar)) {
                groupData.get(startChar).add(flowerInfoEntity);
            } else {
                ArrayList<FlowerInfoEntity> tempList = new ArrayList<>();
                tempList.add(flowerInfoEntity);
                groupData.put(startChar, tempList);
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Maps a hiragana or katakana first character to the hiragana head of its row; for example,
     * "チューリップ" starts with チ, which is in the た row, so its key is "た". Kana outside the tables,
     * such as voiced forms or ん, return false and fall through.
     */
    private boolean processAsJapan(FlowerInfoEntity flowerInfoEntity) {
        String text = flowerInfoEntity.getName();
        if (text == null) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        try {
            String temp = String.valueOf(text.charAt(0));
            if (japanAList.contains(temp)) {
                flowerInfoEntity.setStartChar("あ");
            } else if (japanKList.contains(temp)) {
                flowerInfoEntity.setStartChar("か");
            } else if (japanSList.contains(temp)) {
                flowerInfoEntity.setStartChar("さ");
            } else if (japanTList.contains(temp)) {
                flowerInfoEntity.setStartChar("た");
            } else if (japanNList.contains(temp)) {
                flowerInfoEntity.setStartChar("な");
            } else if (japanHList.contains(temp)) {
                flowerInfoEntity.setStartChar("は");
            } else if (japanMList.contains(temp)) {
                flowerInfoEntity.setStartChar("ま");
            } else if (japanYList.contains(temp)) {
                flowerInfoEntity.setStartChar("や");
            } else if (japanLList.contains(temp)) {
                flowerInfoEntity.setStartChar("ら");
            } else if (japanWList.contains(temp)) {
                flowerInfoEntity.setStartChar("わ");
            } else {
                return false;
            }
            String startChar = flowerInfoEntity.getStartChar();
            if (groupData.containsKey(startChar)) {
                groupData.get(startChar).add(flowerInfoEntity);
            } else {
                ArrayList<FlowerInfoEntity> tempList = new ArrayList<>();
                tempList.add(flowerInfoEntity);
                groupData.put(startChar, tempList);
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * A digit 0–9 becomes its own key, so a name starting with "3" is filed under "3".
     */
    private boolean processAsNumber(FlowerInfoEntity flowerInfoEntity) {
        String text = flowerInfoEntity.getName();
        if (text == null) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        try {
            String temp = String.valueOf(text.charAt(0));
            if (numberList.contains(temp)) {
                flowerInfoEntity.setStartChar(temp);
                if (groupData.containsKey(temp)) {
                    groupData.get(temp).add(flowerInfoEntity);
                } else {
                    ArrayList<FlowerInfoEntity> tempList = new ArrayList<>();
                    tempList.add(flowerInfoEntity);
                    groupData.put(temp, tempList);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Accepts whatever is left and keys it by its own first character, so each distinct first
     * character, such as a symbol or a Latin letter outside A–Z and the Spanish tables, gets its
     * own bucket, which processAllData appends last.
     */
    private boolean processAsOther(FlowerInfoEntity flowerInfoEntity) {
        String text = flowerInfoEntity.getName();
        if (text == null) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        try {
            String temp = String.valueOf(text.charAt(0));
            flowerInfoEntity.setStartChar(temp);
            if (groupData.containsKey(temp)) {
                groupData.get(temp).add(flowerInfoEntity);
            } else {
                ArrayList<FlowerInfoEntity> tempList = new ArrayList<>();
                tempList.add(flowerInfoEntity);
                groupData.put(temp, tempList);
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Drains groupData into returnData one bucket at a time. With system language "ja" the kana
     * rows come first, then A–Z; otherwise A–Z comes first, then kana. Digits follow in both
     * cases. Each drained key is removed so a bucket is added only once, and each loop stops as
     * soon as the map is empty.
     */
    private void processAllData() {
        if ("ja".equals(SystemInfoUtils.getSystemLanguage())) {
            // Only the first entry of each kana list, the row head, can be a key, because
            // processAsJapan files under row heads; the other entries are checked but never found.
            for (String temp : japanAList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanKList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanSList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanTList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanNList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanHList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanMList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanYList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanLList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanWList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : englishList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                // Draining Ñ immediately after N places ñ names between the N and O groups.
                if ("N".equals(temp) && groupData.containsKey("Ñ")) {
                    returnData.addAll(groupData.get("Ñ"));
                    groupData.remove("Ñ");
                }
                if (groupData.size() == 0) {
                    break;
                }
            }
        } else {
            // The same A–Z pass with Ñ after N as in the Japanese branch, placed here before the
            // kana rows.
            for (String temp : englishList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if ("N".equals(temp) && groupData.containsKey("Ñ")) {
                    returnData.addAll(groupData.get("Ñ"));
                    groupData.remove("Ñ");
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanAList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanKList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanSList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanTList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanNList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanHList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanMList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanYList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanLList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }

            for (String temp : japanWList) {
                if (groupData.containsKey(temp)) {
                    returnData.addAll(groupData.get(temp));
                    groupData.remove(temp);
                }
                if (groupData.size() == 0) {
                    break;
                }
            }
        }

        // Digits come after both letter scripts, whatever the language.
        for (String temp : numberList) {
            if (groupData.containsKey(temp)) {
                returnData.addAll(groupData.get(temp));
                groupData.remove(temp);
            }
            if (groupData.size() == 0) {
                break;
            }
        }

        // Only keys created by processAsOther can remain at this point, and they are appended in
        // HashMap iteration order, which has no defined order.
        Set<String> set = groupData.keySet();
        if (set.size() > 0) {
            for (String temp : set) {
                returnData.addAll(groupData.get(temp));
            }
            // Clearing after the loop, instead of removing keys inside it, avoids changing the key
            // set while iterating over it and leaves groupData empty for the next call.
            groupData.clear();
        }
    }

    /**
     * 按照时间戳正向排序
     */
    public ArrayList<FlowerInfoEntity> processByTimeAsc() {
        // Exchange sort: for each position i, any later entry with a smaller time is swapped in,
        // so times [5, 2, 9] become [2, 5, 9] when the first pass swaps 5 and 2. It takes O(n²)
        // time, is not stable for equal times ([3a, 3b, 1] ends as [1, 3b, 3a]), and reorders the
        // list given to setData in place before copying it into returnData.
        returnData.clear();
        // Null or empty input returns the just-cleared returnData, whereas process returns a new
        // list in this case.
        if (flowerInfoEntityArrayList == null) {
            return returnData;
        }
        if (flowerInfoEntityArrayList.size() == 0) {
            return returnData;
        }
        for (int i = 0; i < flowerInfoEntityArrayList.size() - 1; i++) {
            for (int j = i + 1; j < flowerInfoEntityArrayList.size(); j++) {
                if (flowerInfoEntityArrayList.get(i).getLatest_growing_time() >
                        flowerInfoEntityArrayList.get(j).getLatest_growing_time()) {
                    FlowerInfoEntity temp = flowerInfoEntityArrayList.get(i);
                    flowerInfoEntityArrayList.set(i, flowerInfoEntityArrayList.get(j));
                    flowerInfoEntityArrayList.set(j, temp);
                }
            }
        }
        returnData.addAll(flowerInfoEntityArrayList);
        return returnData;
    }

    /**
     * 按照时间戳逆向排序
     */
    public ArrayList<FlowerInfoEntity> processByTimeDesc() {
        // The same exchange sort with the comparison reversed, so the largest time ends up first:
        // [5, 2, 9] becomes [9, 2, 5] after the first pass and [9, 5, 2] after the second.
        returnData.clear();
        if (flowerInfoEntityArrayList == null) {
            return returnData;
        }
        if (flowerInfoEntityArrayList.size() == 0) {
            return returnData;
        }
        for (int i = 0; i < flowerInfoEntityArrayList.size() - 1; i++) {
            for (int j = i + 1; j < flowerInfoEntityArrayList.size(); j++) {
                if (flowerInfoEntityArrayList.get(i).getLatest_growing_time() <
                        flowerInfoEntityArrayList.get(j).getLatest_growing_time()) {
                    FlowerInfoEntity temp = flowerInfoEntityArrayList.get(i);
                    flowerInfoEntityArrayList.set(i, flowerInfoEntityArrayList.get(j));
                    flowerInfoEntityArrayList.set(j, temp);
                }
            }
        }
        returnData.addAll(flowerInfoEntityArrayList);
        return returnData;
    }
}
