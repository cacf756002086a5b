/*
 * Static string helpers that scan characters instead of using regular expressions. removeChar
 * compacts matching characters out of a copy, substringFrom resolves negative offsets from the
 * end, and countOccurrences and containsString do plain searches. split and splitOnChar both hand
 * off to private scanners that cut tokens between delimiter positions and drop empty ones. Null
 * and empty inputs are handled case by case, and the split helpers return null rather than an
 * empty array for them.
 */
package app.astro;

import java.util.ArrayList;
import java.util.List;

/**
 * String utils.
 */
public class StringUtil{

    /**
     * Remove all occurrences of a char from input string.
     * <p>
     * Method returns original string if no match,
     * or new string without leaving chars.
     * </p>
     * <p>
     * The complexity is {@code O(n)}.
     * </p>
     *
     *
     * @param str given string
     * @param leaveChar char to remove
     * @return string without leaving chars. The original string
     * is returned if it is empty or has no such char
     */
    public static String removeChar(final String str, final char leaveChar){
        // Both early returns hand back the input reference, so the no-match case costs one indexOf
        // and no copy.
        if(isEmpty(str) == true){
            return str;
        }

        final int idx = str.indexOf(leaveChar);
        if(idx == -1){
            return str;
        }
        // The copy is compacted in place: valIndex trails index and only kept characters are
        // written back. For "a-b-c" and '-', the first three slots end as "abc" and valIndex is 3.
        final char[] valArray = str.toCharArray();

        int index = 0;
        final int len = valArray.length;

        int valIndex = 0;
        for(index = 0; index < len; index ++){

            // if not match
            if(valArray[index] != leaveChar){
                valArray[valIndex] = valArray[index];
                valIndex ++;
            }
        }

        return new String(valArray, 0, valIndex);
    }


    /**
     * Test string for empty or null.
     *
     * @param str given string
     * @return true if string is null or empty.
     */
    public static boolean isEmpty(final String str){
        // Only null and the zero-length string count as empty; whitespace such as " " does not.
        return str == null || str.equals("") == true;
    }

    /**
     * Test string for empty or null.
     *
     * @param str given string
     * @return true if string is not null and not empty.
     */
    public static boolean isNotEmpty(final String str){
        return !isEmpty(str);
    }

    /**
     * Get index substring from given string from start position.
     * A negative start position counts from the end.
     *
     * @param str given string
     * @param startIndexExpr start position
     * @return substring, null if str==null, or str itself if startIndexExpr
     * is past its end.
     */
    public static String substringFrom(final String str, int startIndexExpr){
        if(str == null){
            return null;
        }

        // A negative start counts back from the end: "hello" with -2 starts at 3 and gives "lo". A
        // start that is still negative, such as -10, is clamped to 0 and returns the whole string.
        if(startIndexExpr < 0){
            startIndexExpr = str.length() + startIndexExpr;
        }

        if(startIndexExpr < 0){
            startIndexExpr = 0;
        }

        // A start equal to the length yields the empty string from substring, while one beyond it
        // returns the input unchanged instead of throwing.
        if(startIndexExpr > str.length()){
            return str;
        }


        return str.substring(startIndexExpr);
    }

    /**
     * Splits the string to strings array of substrings,
     * divided by delimiters. Each substring is tokenized
     * and non-empty string. The method will return all
     * parts for the given string.
     *
     * @param expr given string
     * @param delim string delimiters separated by char
     * @return all non-zero length tokens for given string.
     */
    public static String[] splitOnChar(final String expr, final char delim){
        return splitOnCharImpl(expr, delim, false);
    }

    /**
     * Split a string into substrings, divided by delimiters.
     * The delimiters are specified as a string of individual characters.
     * The string is tokenized, each substring between the delimiters
     * is non-zero length. The method will return all parts for the
     * given string.
     *
     * @param expr given string
     * @param delimsExpr delimiters as string sequence
     * @return non-zero length tokens for given string.
     */
    public static String[] split(final String expr, final String delimsExpr){
        // Empty tokens are dropped and a limit of -1 is never reached, so "a--b-" split on "-"
        // gives ["a", "b"], and a null or empty input gives null.
        boolean keepBlankFlag = false;
        final int limit = -1;
        return splitImpl(expr, delimsExpr, limit, keepBlankFlag);
    }

    /**
     * Replace all existing occurrences of a string by another string.
     *
     * @param expr given string
     * @param orgPattern pattern string
     * @param toPattern replacement string
     * @return modified string expression.
     */
    public static String replace(final String expr, String orgPattern, String toPattern){
        // expr must be non-null because replace is called on it, and a null pattern throws as
        // String.replace does.
        return expr.replace(orgPattern, toPattern);
    }

    /**
     * Method reports the number of occurrences of a string in the
     * given string object.
     *
     * <p>
     * Uses the indexOf() method.
     * </p>
     *
     * @param strObject string object to be tested
     * @param expr string expression to be searched
     * @return number of occurrences for a string in string object.
     */
    public static int countOccurrences(String strObject, String expr){
        // Matches do not overlap because the search resumes after each match, so "aaaa" holds "aa"
        // twice, not three times.
        int fromIndex = 0;
        if(isEmpty(strObject) == true || isEmpty(expr) == true){
            return 0;
        }

        int count = 0;
        for(;;){
            final int idx = strObject.indexOf(expr, fromIndex);
            if(idx == -1){
                break;
            }
            count ++;
            fromIndex = idx + expr.length();
        }
        return count;
    }

    /**
     * Determine if given string exists in the array.
     *
     * @param foundStrings string array
     * @param expr given string for test
     * @return true if the string exists in the string array
     */
    public static boolean containsString(String[] foundStrings, String expr){
        boolean result = false;
        if(expr == null || foundStrings == null){
            return false;
        }

        // A null element met before a match throws on equals, while a null array or null expr
        // returns false.
        for(String str : foundStrings){
            if(str.equals(expr) == true){
                result = true;
                break;
            }
        }

        return result;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// private methods ///////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////


    /**
     * Splits the source string and
     * puts into the array of string tokens. Optionally,
     * the empty tokens will be included into result. The
     * method uses a char iterator to tokenize the string and
     * doesn't use regular expressions.
     *
     *
     * @param source source the split string
     * @param delimiters given delimiters chars; null means whitespace
     * @param limit the maximal token count; the last token takes the rest
     * of the string. Values that are never reached split all matches
     * @param retBlankFlag if add blank string to result if match
     *
     * @return token array, or null for a null or empty source
     */
    private static String[] splitImpl(
        final String source,
        final String delimiters,
        final int limit,
        final boolean retBlankFlag
    ){
        String[] result = null;
        int strLen = 0;
        int strOffset = 0;
        final List<String> strList = new ArrayList<String>();

        if (source == null) {
            return null;
        }

        // empty string case
        strLen = source.length();
        if (strLen == 0) {
            return result;
        }

        // delimIndex remembers the last delimiter position and tokenLen counts characters since
        // it, so each token is the text from delimIndex + 1 up to the current delimiter.
        int delimIndex = -1;
        boolean matchFlag = false;
        int item = 1;
        int tokenLen = 0;
        // Three scanners share the same token logic: null delimiters split on any whitespace, a
        // single delimiter is compared directly, and longer strings are searched with indexOf for
        // each character.
        if (delimiters == null) {
            for (strOffset = 0; strOffset < strLen; strOffset++) {
                if (Character.isWhitespace(source.charAt(strOffset)) == true) {
                    // A delimiter at the start or right after another one has tokenLen 0 and adds
                    // nothing unless blanks are requested, but it still moves delimIndex.
                    if (tokenLen > 0 || retBlankFlag == true) {
                        matchFlag = true;
                        // Reaching the limit ends the scan: strOffset jumps to the end so the
                        // current token takes the remaining text, and matchFlag is cleared so no
                        // trailing blank follows. For example, "a-b-c" with limit 2 gives ["a",
                        // "b-c"].
                        if (item == limit) {
                            // the last allowed token takes the rest of the string
                            strOffset = strLen;
                            matchFlag = false;
                        }
                        item++;
                        strList.add(source.substring(delimIndex + 1, strOffset));
                        tokenLen = 0;
                    }
                    delimIndex = strOffset;
                } else {
                    tokenLen++;
                    matchFlag = false;
                }
            }
        } else if (delimiters.length() == 1) {
            final char delimiterVal = delimiters.charAt(0);
            for (strOffset = 0; strOffset < strLen; strOffset++) {
                if (source.charAt(strOffset) == delimiterVal) {
                    if (tokenLen > 0 || retBlankFlag == true) {
                        matchFlag = true;
                        if (item == limit) {
                            // the last allowed token takes the rest of the string
                            strOffset = strLen;
                            matchFlag = false;
                        }
                        item++;
                        strList.add(source.substring(delimIndex + 1, strOffset));
                        tokenLen = 0;
                    }
                    delimIndex = strOffset;
                } else {
                    tokenLen++;
                    matchFlag = false;
                }
            }
        } else {
            for (strOffset = 0; strOffset < strLen; strOffset++) {
                if (delimiters.indexOf(source.charAt(strOffset)) >= 0) {
                    if (tokenLen > 0 || retBlankFlag == true) {
                        matchFlag = true;
                        if (item == limit) {
                            // the last allowed token takes the rest of the string
                            strOffset = strLen;
                            matchFlag = false;
                        }
                        item++;
                        strList.add(source.substring(delimIndex + 1, strOffset));
                        tokenLen = 0;
                    }
                    delimIndex = strOffset;
                } else {
                    tokenLen++;
                    matchFlag = false;
                }
            }
        }

        // && binds tighter than ||, so the tail is added when it has characters, or, with blanks
        // on, when the input ended on a delimiter; "a-" then gives ["a", ""].
        if (tokenLen > 0 || retBlankFlag == true && (matchFlag == true)) {
            strList.add(source.substring(delimIndex + 1, strOffset));
        }

        // toArray fills the presized array, so an input made only of delimiters yields an empty
        // array rather than null.
        result = new String[strList.size()];
        result = strList.toArray(result);

        return result;
    }


    /**
     * Splits the source string and
     * puts into the array of string tokens. Optionally,
     * the empty tokens will be included into result. The
     * method uses a char iterator to tokenize the string and
     * doesn't use regular expressions.
     *
     *
     * @param source source the split string
     * @param targetChar given char
     * @param retBlankFlag if add blank string to result if match
     *
     * @return token array, or null for a null or empty source
     */
    private static String[] splitOnCharImpl(
        final String source,
        final char targetChar,
        final boolean retBlankFlag
    ){
        String[] result = null;
        int strLen = 0;
        int strOffset = 0;
        final List<String> strList = new ArrayList<String>();

        if (source == null) {
            return null;
        }

        // empty string case
        strLen = source.length();
        // result is still null here, so an empty source returns null, unlike an all-delimiter
        // source, which returns an empty array.
        if (strLen == 0) {
            return result;
        }

        int delimIndex = -1;
        boolean matchFlag = false;
        int tokenLen = 0;
        // Same scan as the single-delimiter branch of splitImpl, without a token limit.
        for (strOffset = 0, tokenLen = 0; strOffset < strLen; strOffset++) {
            if (source.charAt(strOffset) == targetChar) {
                if (tokenLen > 0 || retBlankFlag == true) {
                    strList.add(source.substring(delimIndex + 1, strOffset));
                    tokenLen = 0;
                    // matchFlag is set when a delimiter closes a token and cleared by any later
                    // non-delimiter character. With blanks on, every delimiter closes one, so at
                    // the end it means the input ended on a delimiter and a final empty token is
                    // added.
                    matchFlag = true;
                }
                delimIndex = strOffset;
            } else {
                tokenLen++;
                matchFlag = false;
            }
        }

        if (tokenLen > 0 || retBlankFlag == true && (matchFlag == true)) {
            strList.add(source.substring(delimIndex + 1, strOffset));
        }

        result = new String[strList.size()];
        result = strList.toArray(result);

        return result;
    }

}
