/*
 * Loads tarot data from language-specific asset files into three public static fields: info,
 * entries and cards. load picks the c_, m_ and d_ assets for Chinese, Japanese or Korean, and
 * readAsset reads each whole, passes it through AssetDecoder.decode and hands it to a
 * property-list parser. parseInfo builds one AllCardBean from a dictionary, parseCategories builds
 * category groups through parseSection, and parseCards builds a nested spread structure. load does
 * nothing once entries holds data, so the first successful call fixes the data for the process.
 */
package com.valbeza.app.tarot;

import android.content.Context;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;
import com.valbeza.app.tarot.bean.AllCardBean;
import com.valbeza.app.tarot.bean.ArcanaBean;
import com.valbeza.app.tarot.bean.CardBean;
import com.valbeza.app.tarot.bean.KeywordBean;
import com.valbeza.app.tarot.bean.RecommendationBean;
import com.valbeza.app.tarot.bean.RecommendationsBean;
import com.valbeza.app.tarot.bean.SpreadBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 加载塔罗相关数据
 */
public class TarotLoader {

    /**
     * Start as empty objects so readers see empty data before load; load may replace them with
     * null when an asset cannot be read.
     */
    public static AllCardBean info = new AllCardBean();
    public static List<RecommendationsBean> entries = new ArrayList<>();
    public static List<SpreadBean> cards = new ArrayList<>();

    /**
     * 按系统语言加载数据文件
     * @param context context
     */
    public static void load(Context context) {
        // Only the language codes zh, ja and ko select data; any other language, including
        // English, leaves all three fields at their current values.
        String language = Locale.getDefault().getLanguage();
        // Loading is retried on every call until entries has content, so if parsing left entries
        // null or empty, the next call tries again.
        if (TarotLoader.isEmpty()) {
            if ("zh".equals(language)) {
                info = parseInfo(readAsset(context, "c_CN.txt"));
                entries = parseCategories(readAsset(context, "m_CN.txt"));
                cards = parseCards(readAsset(context, "d_CN.txt"));
            }
            else if ("ja".equals(language)) {
                info = parseInfo(readAsset(context, "c_JA.txt"));
                entries = parseCategories(readAsset(context, "m_JA.txt"));
                cards = parseCards(readAsset(context, "d_JA.txt"));
            }
            else if ("ko".equals(language)) {
                info = parseInfo(readAsset(context, "c_KO.txt"));
                entries = parseCategories(readAsset(context, "m_KO.txt"));
                cards = parseCards(readAsset(context, "d_KO.txt"));
            }
        }
    }

    public static boolean isEmpty() {
        // A null entries, which parseCategories returns for unreadable input, counts as empty.
        return entries==null || entries.size() <= 0;
    }

    /**
     * Reads the whole asset into memory in 1024-byte chunks, then runs it through
     * AssetDecoder.decode before returning it. Any exception, such as a missing asset or a failed
     * decode, is printed and turned into a null result, which each parse method passes on as null.
     */
    public static byte[] readAsset(Context context, String key) {
        // The stream is closed on both paths.
        try (InputStream inputStream = context.getAssets().open(key)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int step = 1024;
            byte[] buf = new byte[step];
            int n;
            while ((n = inputStream.read(buf, 0, step)) > 0) out.write(buf, 0, n);
            // 资源文件内容需先解码再解析
            return AssetDecoder.decode(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects a dictionary root holding error, page and version values and a links array; every
     * value is stored as its toString form. Only the five checked parser exceptions are caught,
     * and then the bean is returned with whatever fields were set before the failure. A runtime
     * failure, such as a ClassCastException when the root is not a dictionary, goes up to the
     * caller.
     */
    public static AllCardBean parseInfo(byte[] bt) {
        if (bt == null) return null;
        AllCardBean rl = new AllCardBean();
        try {
            NSDictionary root = (NSDictionary) PropertyListParser.parse(bt);
            String error = root.objectForKey("error").toJavaObject().toString();
            String page = root.objectForKey("page").toJavaObject().toString();
            String version = root.objectForKey("version").toJavaObject().toString();
            rl.setError(error);
            rl.setPage(page);
            rl.setVersion(version);
            NSArray linkArray = (NSArray) (root.objectForKey("links"));
            List<CardBean> links = new ArrayList<>();
            // Each links entry becomes one CardBean with nine string fields, kept in file order.
            for (int i=0;i<linkArray.count();i++) {
                CardBean card = new CardBean();
                NSDictionary link = (NSDictionary) (linkArray.objectAtIndex(i));
                card.setCardId(link.objectForKey("id").toJavaObject().toString());
                card.setKeywords(link.objectForKey("keywords").toJavaObject().toString());
                card.setElement(link.objectForKey("element").toJavaObject().toString());
                card.setFront(link.objectForKey("front").toJavaObject().toString());
                card.setBack(link.objectForKey("back").toJavaObject().toString());
                card.setDescription(link.objectForKey("description").toJavaObject().toString());
                card.setStars(link.objectForKey("stars").toJavaObject().toString());
                card.setName(link.objectForKey("name").toJavaObject().toString());
                card.setType(link.objectForKey("type").toJavaObject().toString());
                links.add(card);
            }
            rl.setLinks(links);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PropertyListFormatException e1) {
            e1.printStackTrace();
        } catch (ParseException e2) {
            e2.printStackTrace();
        } catch (ParserConfigurationException e3) {
            e3.printStackTrace();
        } catch (SAXException e4) {
            e4.printStackTrace();
        }
        return rl;
    }

    /**
     * The root must be an array of category arrays; position decides the key, so index 0 is love,
     * 1 is shi and 2 is money. Entries past index 2 match no case and are skipped, so a root of
     * four arrays gives a list of three. An unparsable file gives an empty list, while null input
     * gives null.
     */
    public static List<RecommendationsBean> parseCategories(byte[] bt) {
        if (bt == null) return null;
        List<RecommendationsBean> rl = new ArrayList<>();
        try {
            // root and categoryArray share one declaration; categoryArray is reassigned for each
            // index.
            NSArray root = (NSArray) PropertyListParser.parse(bt), categoryArray;
            for (int i=0;i<root.count();i++) {
                categoryArray = (NSArray) root.objectAtIndex(i);
                switch (i) {
                    case 0:
                        List<RecommendationBean> love = parseSection(categoryArray, "love");
                        RecommendationsBean rls = new RecommendationsBean();
                        rls.setItems(love);
                        rl.add(rls);
                        break;
                    case 1:
                        List<RecommendationBean> shi = parseSection(categoryArray, "shi");
                        RecommendationsBean rls1 = new RecommendationsBean();
                        rls1.setItems(shi);
                        rl.add(rls1);
                        break;
                    case 2:
                        List<RecommendationBean> money = parseSection(categoryArray, "money");
                        RecommendationsBean rls2 = new RecommendationsBean();
                        rls2.setItems(money);
                        rl.add(rls2);
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PropertyListFormatException e1) {
            e1.printStackTrace();
        } catch (ParseException e2) {
            e2.printStackTrace();
        } catch (ParserConfigurationException e3) {
            e3.printStackTrace();
        } catch (SAXException e4) {
            e4.printStackTrace();
        }
        // Returned even after a caught exception, so a bad file and a file with no categories both
        // give an empty list.
        return rl;
    }

    /**
     * Entries 0 to 4 of groups become beans typed key plus index; anything past index 4 is
     * dropped. A null groups gives null rather than an empty list.
     */
    public static List<RecommendationBean> parseSection(NSArray groups, String key) {
        List<RecommendationBean> rl = new ArrayList<>();
        if (groups == null) return null;
        for (int j=0;j<groups.count();j++) {
            switch (j) {
                case 0:
                    RecommendationBean rb0 = new RecommendationBean();
                    NSArray group0 = (NSArray) groups.objectAtIndex(0);
                    // The type joins key and index, e.g. key money at j 3 gives money3.
                    rb0.setType(key + j);
                    List<String> meanings = new ArrayList<>();
                    // Each element's Java value is stored as a string, in array order.
                    for (int k=0;k<group0.count();k++) meanings.add(group0.objectAtIndex(k).toJavaObject().toString());
                    rb0.setMeanings(meanings);
                    rl.add(rb0);
                    break;
                case 1:
                    RecommendationBean rb1 = new RecommendationBean();
                    NSArray group1 = (NSArray) groups.objectAtIndex(1);
                    rb1.setType(key + j);
                    meanings = new ArrayList<>();
                    for (int k=0;k<group1.count();k++) meanings.add(group1.objectAtIndex(k).toJavaObject().toString());
                    rb1.setMeanings(meanings);
                    rl.add(rb1);
                    break;
                case 2:
                    RecommendationBean rb2 = new RecommendationBean();
                    NSArray group2 = (NSArray) groups.objectAtIndex(2);
                    rb2.setType(key + j);
                    meanings = new ArrayList<>();
                    for (int k=0;k<group2.count();k++) meanings.add(group2.objectAtIndex(k).toJavaObject().toString());
                    rb2.setMeanings(meanings);
                    rl.add(rb2);
                    break;
                case 3:
                    RecommendationBean rb3 = new RecommendationBean();
                    NSArray group3 = (NSArray) groups.objectAtIndex(3);
                    rb3.setType(key + j);
                    meanings = new ArrayList<>();
                    for (int k=0;k<group3.count();k++) meanings.add(group3.objectAtIndex(k).toJavaObject().toString());
                    rb3.setMeanings(meanings);
                    rl.add(rb3);
                    break;
                case 4:
                    RecommendationBean rb4 = new RecommendationBean();
                    NSArray group4 = (NSArray) groups.objectAtIndex(4);
                    rb4.setType(key + j);
                    meanings = new ArrayList<>();
                    for (int k=0;k<group4.count();k++) meanings.add(group4.objectAtIndex(k).toJavaObject().toString());
                    rb4.setMeanings(meanings);
                    rl.add(rb4);
                    break;
            }
        }
        return rl;
    }

    /**
     * Turns nested arrays into spreads: root holds spreads, a spread holds cards, a card holds
     * sections and a section holds strings. Names come from positions, not the file: e.g.
     * root[0][1][2] holding two strings gives spread 0, an ArcanaBean titled item1 with a
     * KeywordBean named 2 whose keywords are those two strings. Every nested element must be an
     * array, else the cast throws a ClassCastException that is not caught here.
     */
    public static List<SpreadBean> parseCards(byte[] bt) {
        if (bt == null) return null;
        List<SpreadBean> rl = new ArrayList<>();
        try {
            NSArray root = (NSArray) PropertyListParser.parse(bt), spreadArray;
            for (int i=0;i<root.count();i++) {
                SpreadBean sb = new SpreadBean();
                List<ArcanaBean> arcanas = new ArrayList<>();
                spreadArray = (NSArray) root.objectAtIndex(i);
                for (int j=0;j<spreadArray.count();j++) {
                    ArcanaBean ab = new ArcanaBean();
                    List<KeywordBean> keywords = new ArrayList<>();
                    ab.setTitle("item" + j);
                    NSArray cardArray = (NSArray) spreadArray.objectAtIndex(j);
                    for (int k=0;k<cardArray.count();k++) {
                        KeywordBean kb = new KeywordBean();
                        kb.setName(""+k);
                        List<String> items = new ArrayList<>();
                        NSArray sectionArray = (NSArray) cardArray.objectAtIndex(k);
                        for (int l=0;l<sectionArray.count();l++) items.add(sectionArray.objectAtIndex(l).toJavaObject().toString());
                        kb.setKeywords(items);
                        keywords.add(kb);
                    }
                    ab.setSections(keywords);
                    arcanas.add(ab);
                }
                sb.setCards(arcanas);
                rl.add(sb);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PropertyListFormatException e1) {
            e1.printStackTrace();
        } catch (ParseException e2) {
            e2.printStackTrace();
        } catch (ParserConfigurationException e3) {
            e3.printStackTrace();
        } catch (SAXException e4) {
            e4.printStackTrace();
        }
        // Only null input gives null; caught parse exceptions leave the spreads added so far, an
        // empty list when the file itself cannot be parsed.
        return rl;
    }
}
