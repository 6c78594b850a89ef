/*
 * Rounds numbers, formats them as display strings and does arithmetic on mixed Number types. The
 * string formatters build a DecimalFormat pattern from a plain or grouped integer part, fraction
 * digits that are either required or optional, and an optional percent sign, and turn null input
 * into DEFAULT_VALUE; the short forms divide by a unit and append a Chinese or k/M/G suffix chosen
 * from the default locale. The arithmetic methods let findCalculationBase pick the type to compute
 * in, using the ints table; add, subtract and multiply widen overflowing long results to
 * BigInteger, and other long results are boxed in the wider input type through wrapPrimitive,
 * ranked by typesBySize.
 */
package com.alibaba.dt.AChartsLib.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class NumberUtil {

    /**
     * Default number format
     */
    public static final String DEFAULT_PATTERN = "##0";
    /**
     * Format number with thousands grouping: ###,##0
     */
    public static final String THOUSANDS_FORMAT = "###,##0";
    /**
     * Fraction digits shown in the 万 and 亿 short forms and by formatToString(String). The short
     * forms pad these digits with zeros, so 150000000 becomes "1.50亿".
     */
    public static final int DEFAULT_SCALE = 2;
    /**
     * Default scale for percentages
     */
    public static final int DEFAULT_PERCENT_SCALE = 2;
    /**
     * Constant defines the value returned by the formatToString methods when there is no valid value.
     */
    public static final String DEFAULT_VALUE = "-";
    /**
     * Codes returned by findCalculationBase. add, subtract, multiply, modulo and compare switch on
     * them to pick the type the operation runs in.
     */
    protected static final int BASE_LONG = 0;
    protected static final int BASE_FLOAT = 1;
    protected static final int BASE_DOUBLE = 2;
    protected static final int BASE_BIGINTEGER = 3;
    protected static final int BASE_BIGDECIMAL = 4;
    protected static final BigDecimal DECIMAL_ZERO = new BigDecimal(BigInteger.ZERO);
    /**
     * Keys are the boxed integral classes. isInteger(Number) tests only whether a value's exact
     * class is a key, so the mapped values play no part there.
     */
    protected static final Map<Class<?>, BigDecimal> ints = new HashMap<Class<?>, BigDecimal>();
    private static final String HUNDRED_MILLION_CN = "亿";
    private static final String TEN_THOUSAND_CN = "万";
    private static final String A_BILLION_EN = "G";
    private static final String A_MILLION_EN = "M";
    private static final String A_THOUSAND_EN = "k";
    private static final long HUNDRED_MILLION = 100000000l;
    private static final long TEN_THOUSAND = 10000l;
    private static final long A_MILLION = 1000000l;
    private static final long A_THOUSAND = 1000l;
    private static final long A_BILLION = 1000000000l;

    static {
        ints.put(Byte.class, BigDecimal.valueOf(Byte.MAX_VALUE));
        ints.put(Short.class, BigDecimal.valueOf(Short.MAX_VALUE));
        ints.put(Integer.class, BigDecimal.valueOf(Integer.MAX_VALUE));
        ints.put(Long.class, BigDecimal.valueOf(Long.MAX_VALUE));
        // BigInteger is registered too, so it counts as an integer and pairs with other integers
        // in BASE_BIGINTEGER rather than BASE_BIGDECIMAL.
        ints.put(BigInteger.class, BigDecimal.valueOf(-1));
    }

    /**
     * Order ranks width from narrowest to widest. wrapPrimitive keeps the class with the higher
     * index, so Byte plus Long comes back as a Long.
     */
    protected static final List<Class<?>> typesBySize = new ArrayList<Class<?>>();

    static {
        typesBySize.add(Byte.class);
        typesBySize.add(Short.class);
        typesBySize.add(Integer.class);
        typesBySize.add(Long.class);
        typesBySize.add(Float.class);
        typesBySize.add(Double.class);
    }

    /**
     * Optional sign, then any run of digits and dots: "-1.5" and "+.5" match, "1e3" does not.
     */
    protected static final Pattern DOUBLE_PATTERN = Pattern.compile("^[-\\+]?[.\\d]*$");
    protected static final Pattern INTEGER_PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");
    /**
     * Optional sign, then digits with an optional fraction or a bare fraction, then a required
     * percent sign: "1%", "-2.01%" and ".5%" match, "1.%" does not.
     */
    protected static final Pattern PERCENTAGE_PATTERN = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)[%]$");

    /**
     * 格式化为BigDecimal类型，值为null时,返回null
     *
     * @param params
     * @param scale
     * @return
     */
    public static Number formatToNumber(BigDecimal params, int scale) {
        if(params == null){
            return null;
        }
        // HALF_UP rounds ties away from zero: 2.345 at scale 2 gives 2.35 and -2.345 gives -2.35.
        // A larger scale pads with zeros, so 1.5 at scale 3 gives 1.500.
        return params.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 格式化为Number类型，值为null时,返回null
     * @param params
     * @param scale
     * @return
     */
    public static Number formatToNumber(Number params, int scale) {
        return formatToNumber(params, scale, null);
    }

    /**
     * 格式化为Number类型
     * @param params
     * @param scale
     * @return
     */
    public static Number formatToNumber(Number params, int scale, Number defalutValue) {
        BigDecimal value = null;
        // Starting from the default means a null input returns defalutValue untouched.
        Number result = defalutValue;
        if(params == null || params.equals("")){
            //do nothing
        }else if(params.equals("null")){
            result = defalutValue;
        }else{
            // Non-BigDecimal input goes through its double value before rounding, so 1.005d
            // becomes 1.00499999999999989... and rounds to 1.00 at scale 2, not 1.01.
            value = toBigDecimal(params);
            result = formatToNumber(value, scale);
        }
        return result;
    }

    /**
     * Returns null for null input, otherwise the HALF_UP-rounded value as a double; a BigDecimal
     * 2.345 at scale 2 gives 2.35.
     */
    public static Double toDouble(Number params, int scale) {
        Number num = formatToNumber(params, scale);
        if(num == null){
            return null;
        }else{
            return num.doubleValue();
        }
    }

    /**
     * 格式化为字符串
     *
     * @param params
     * @param blockComma
     * @param decimal
     * @param percentage
     * @return
     */
    public static String formatToString(BigDecimal params, int decimal, boolean blockComma, boolean percentage) {
        return formatToString(params, decimal, blockComma, percentage, false);
    }

    public static String formatToString(Number params, int decimal, boolean blockComma, boolean percentage) {
        return formatToString(params, decimal, blockComma, percentage, false);
    }

    /**
     * 格式化数值,中文环境下超过万使用万字单位,超过亿使用亿字单位;其他环境下使用k、M、G单位.
     *
     * @param params
     * @param blockComma 分组模式(逗号分组,例如: 100,000 | 10,000)
     * @return 中文区域集上将长数值进行格式化,英文区域集上将长数值进行格式化.
     */
    public static String formatToStringShort(Number params, int decimalLength, boolean blockComma) {
        // Picks the 万/亿 units when the default locale's language is Chinese, else k/M/G, rounding
        // HALF_UP in both cases.
        if(isCN()){
            return formatToStringShort(params, decimalLength, blockComma, RoundingMode.HALF_UP);
        }else{
            return formatToStringShort4EN(params, decimalLength, blockComma, RoundingMode.HALF_UP);
        }
    }

    public static String formatToStringShort(Number params, int decimalLength, boolean blockComma, RoundingMode mode){
        // The rounding mode is checked before the input, so a null mode throws even when params is
        // null.
        if(mode == null){
            throw new IllegalArgumentException("roundingMode can not be null.");
        }
        String result;
        if(params == null || params.equals("") || params.equals("null")){
            result = DEFAULT_VALUE;
        }else if(params.longValue() >= HUNDRED_MILLION){
            result =  formatToString(new BigDecimal(params.doubleValue()/HUNDRED_MILLION), DEFAULT_SCALE, blockComma, false, true, mode) + HUNDRED_MILLION_CN;
        }else if(TEN_THOUSAND <= params.longValue()) {
            result = formatToString(new BigDecimal(params.doubleValue()/TEN_THOUSAND), DEFAULT_SCALE, blockComma, false, true, mode) + TEN_THOUSAND_CN;
        }else{
            result = formatToString(new BigDecimal(params.doubleValue()), decimalLength, blockComma, false, false, mode);
        }
        return result;
    }


    /**
     * The G branch starts at one hundred million and divides by a billion, M starts at 100000 and
     * k at 100, each with one zero-filled decimal. 123456789 prints "0.1G", 250000 prints "0.3M"
     * and 250 prints "0.3k".
     */
    public static String formatToStringShort4EN(Number params, int decimalLength, boolean blockComma, RoundingMode mode){
        if(mode == null){
            throw new IllegalArgumentException("roundingMode can not be null.");
        }

        String result;
        if(params == null || params.equals("") || params.equals("null")){
            result = DEFAULT_VALUE;
        }else if(params.longValue() >= HUNDRED_MILLION){
            //XX.XG
            result =  formatToString(new BigDecimal(params.doubleValue()/(A_BILLION)), 1, blockComma, false, true, mode) + A_BILLION_EN;
        }else if(params.longValue() >= 100000) {
            //XX.XM
            result = formatToString(new BigDecimal(params.doubleValue()/(A_MILLION)), 1, blockComma, false, true, mode) + A_MILLION_EN;
        }else if(params.longValue()>= 100) {
            //XX.Xk
            result = formatToString(new BigDecimal(params.doubleValue()/(A_THOUSAND)), 1, blockComma, false, true, mode) + A_THOUSAND_EN;
        }else{
            result = formatToString(new BigDecimal(params.doubleValue()), decimalLength, blockComma, false, false, mode);
        }
        return result;
    }

    public static String formatToString(BigDecimal params, int decimal, boolean blockComma, boolean percentage,
                                        boolean fillZero) {
        return formatToString(params, decimal, blockComma, percentage, fillZero, RoundingMode.HALF_UP);
    }

    public static String formatToString(Number params, int decimal, boolean blockComma, boolean percentage,
                                        boolean fillZero) {
        // Converts through doubleValue, so a Long or BigInteger beyond 2^53 may lose its low
        // digits before formatting.
        return formatToString(params == null ? null : new BigDecimal(params.doubleValue()), decimal, blockComma, percentage, fillZero,
                RoundingMode.HALF_UP);
    }

    /**
     * Builds the pattern, then formats the exact BigDecimal with the given mode. With decimal 2
     * and grouping the pattern is "###,##0.##", so 1234.5 prints "1,234.5", or "1,234.50" with
     * fillZero. The percent suffix makes DecimalFormat multiply by 100, so 0.1234 prints "12.34%".
     * Separators follow the default locale's symbols.
     */
    private static String formatToString(BigDecimal params, int decimal, boolean blockComma, boolean percentage,
                                        boolean fillZero, RoundingMode mode) {
        String value;
        if(params == null){
            value = DEFAULT_VALUE;
        }else{
            StringBuilder format = new StringBuilder();
            format.append(blockComma?THOUSANDS_FORMAT:DEFAULT_PATTERN);
            // A decimal of zero or less adds no fraction part, so the value is rounded to a whole
            // number by the mode: 2.5 with HALF_UP prints "3".
            if(decimal >=1){
                format.append(".");
                for (int i = 0; i < decimal; i++) {
                    if(fillZero){
                        format.append("0");
                    }else{
                        format.append("#");
                    }
                }
            }

            if(percentage){
                format.append("%");
            }
            DecimalFormat f = new DecimalFormat(format.toString());
            f.setRoundingMode(mode);
            value = f.format(params);
        }
        return value;
    }

    /**
     * Here fillZero comes before percentage, the reverse of the other overloads. The text is
     * parsed by new BigDecimal, which throws NumberFormatException for input such as "abc". It is
     * then formatted as a double with DecimalFormat's default HALF_EVEN rounding, so "0.125" at 2
     * digits prints "0.12".
     */
    public static String formatToString(String params, int decimal, boolean blockComma, boolean fillZero, boolean percentage) {
        String value;
        if(params == null || params.equals("") || params.equals("null")){
            value = DEFAULT_VALUE;
        }else{
            BigDecimal tmpParams = new BigDecimal(params);
            StringBuilder format = new StringBuilder();
            format.append(blockComma?THOUSANDS_FORMAT:DEFAULT_PATTERN);
            if(decimal >=1){
                format.append(".");
                for (int i = 0; i < decimal; i++) {
                    if(fillZero){
                        format.append("0");
                    }else{
                        format.append("#");
                    }
                }
            }

            if(percentage){
                format.append("%");
            }
            DecimalFormat f = new DecimalFormat(format.toString());

            value = f.format(tmpParams.doubleValue());
        }
        return value;
    }

    public static String formatToString(String params) {
        String value;
        if(params == null || params.equals("") || params.equals("null")){
            value = DEFAULT_VALUE;
        }else{
            // Grouping with up to two optional decimals: "1234567.891" prints "1,234,567.89".
            value = formatToString(params, DEFAULT_SCALE, true, false, false);
        }
        return value;
    }

    /**
     * 除数,默认scale为4, RoundingMode.HALF_UP,divisor为0时返回默认值
     * 默认返回为bigDecimal
     * @param numerator
     * @param denominator
     * @return
     */
    public static Number divide(Number numerator, Number denominator) {
        // Null operands or a zero denominator give null. divide(2, 3) gives the BigDecimal 0.6667.
        return divide(numerator, denominator, 4, null);
    }

    public static Number divide(Number numerator, Number denominator, int scale) {
        return divide(numerator, denominator, scale, null);
    }

    public static Number divide(Number numerator, Number denominator, int scale, Number defalutValue) {
        return divide(numerator, denominator, scale, defalutValue, BigDecimal.ROUND_HALF_UP);
    }

    public static Number divide(Number numerator, Number denominator, int scale, Number defalutValue,
                                int roundingMode) {
        // RoundingMode.valueOf(int) accepts only the BigDecimal.ROUND_* values and throws
        // IllegalArgumentException for any other int.
        RoundingMode mode = RoundingMode.valueOf(roundingMode);
        return divide(numerator, denominator, scale, defalutValue, mode);
    }


    /**
     * 除数不为0时,防止分母小于1时,out of bounds
     * @param numerator
     * @param denominator
     * @param scale
     * @param defalutValue
     * @param roundingMode
     * @return
     */
    public static Number divide(Number numerator, Number denominator, int scale, Number defalutValue,
                                RoundingMode roundingMode) {
        Number result = defalutValue;
        if(numerator == null || denominator == null){
            //do nothing
        }else{
            // The zero test uses the double value, so 0, 0.0 and BigDecimal.ZERO all return
            // defalutValue instead of letting BigDecimal.divide throw.
            if(0 == denominator.doubleValue()){
                //do nothing
            }else{
                BigDecimal numeratorBD;
                BigDecimal denominatorBD;
                BigDecimal resultBD;
                // Both operands go through toBigDecimal, so a Double numerator carries its binary
                // expansion into the quotient before it is rounded to scale.
                numeratorBD = toBigDecimal(numerator);
                denominatorBD = toBigDecimal(denominator);
                resultBD = numeratorBD.divide(denominatorBD, scale, roundingMode);
                result = resultBD;
            }
        }
        return result;
    }

    public static Number add(Number param1, Number param2) {
        Number result = null;
        if(param1 == null){
            //do nothing
        }else if(param2 == null){
            //do nothing
        }else{
            // The base comes from findCalculationBase: Integer plus Double adds as doubles,
            // BigInteger plus Double as BigDecimals.
            switch (findCalculationBase(param1, param2)) {
                case BASE_BIGDECIMAL:
                    result = toBigDecimal(param1).add(toBigDecimal(param2));
                    break;
                case BASE_BIGINTEGER:
                    result =  toBigInteger(param1).add(toBigInteger(param2));
                    break;
                case BASE_DOUBLE:
                    double doubleValue1 = param1.doubleValue();
                    double doubleValue2 = param2.doubleValue();
                    result = Double.valueOf(doubleValue2 + doubleValue1);
                    break;
                case BASE_FLOAT:
                    float floatValue1 = param1.floatValue();
                    float floatValue2 = param2.floatValue();
                    result = Float.valueOf(floatValue1 + floatValue2);
                    break;
                case BASE_LONG:
                    long longValue1 = param1.longValue();
                    long longValue2 = param2.longValue();
                    long r = longValue1 + longValue2;
                    // HD, Section 2-12 Overflow iff both arguments have the opposite sign of the result
                    if (((longValue1 ^ r) < 0) && ((r ^ longValue2) < 0)) {
                        // Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, whose sign differs from both
                        // inputs, so the exact sum 9223372036854775808 is returned as a
                        // BigInteger.
                        return toBigInteger(param1).add(toBigInteger(param2));
                    }
                    // With no overflow the sum is boxed in the wider input type and promoted if it
                    // no longer fits. Two Integer.MAX_VALUE operands sum to the Long 4294967294.
                    result = wrapPrimitive(r, param1, param2);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public static Number subtract(Number param1, Number param2) {
        Number result = null;
        if(param1 == null){
            //do nothing
        }else if(param2 == null){
            //do nothing
        }else{
            switch (findCalculationBase(param1, param2)) {
                case BASE_BIGDECIMAL:
                    // Unlike add, each non-long case returns at once. Double and float results are
                    // autoboxed to Double and Float.
                    return toBigDecimal(param1).subtract(toBigDecimal(param2));
                case BASE_BIGINTEGER:
                    return toBigInteger(param1).subtract(toBigInteger(param2));
                case BASE_DOUBLE:
                    return param1.doubleValue() - param2.doubleValue();
                case BASE_FLOAT:
                    return param1.floatValue() - param2.floatValue();
                case BASE_LONG:
                    long value1 = param1.longValue();
                    long value2 = param2.longValue();
                        long r = value1 - value2;
                    // HD, Section 2-12 Overflow iff the arguments have different signs and
                    // the sign of the result is different from the sign of x
                    if (((value1 ^ r) < 0) && ((~value2 ^ r) < 0)) {
                        // Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE. The test sees the sign
                        // change and returns the exact difference as a BigInteger.
                        return toBigInteger(param1).subtract(toBigInteger(param2));
                    }
                    result = wrapPrimitive(r, param1, param2);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public static Number multiply(Number param1, Number param2) {
        Number result = null;
        if(param1 == null){
            //do nothing
        }else if(param2 == null){
            //do nothing
        }else{
            switch (findCalculationBase(param1, param2)) {
                case BASE_BIGDECIMAL:
                    // Only this product is rounded, to two places HALF_UP: BigDecimal 1.005 times
                    // 1 gives 1.01, while add and subtract keep full scale.
                    result = toBigDecimal(param1).multiply(toBigDecimal(param2)).setScale(2, RoundingMode.HALF_UP);
                    break;
                case BASE_BIGINTEGER:
                    result = toBigInteger(param1).multiply(toBigInteger(param2));
                    break;
                case BASE_DOUBLE:
                    double doubleValue1 = param1.doubleValue();
                    double doubleValue2 = param2.doubleValue();
                    result = Double.valueOf(doubleValue2 * doubleValue1);
                    break;
                case BASE_FLOAT:
                    float floatValue1 = param1.floatValue();
                    float floatValue2 = param2.floatValue();
                    result = Float.valueOf(floatValue1 * floatValue2);
                    break;
                case BASE_LONG:
                    long longValue1 = param1.longValue();
                    long longValue2 = param2.longValue();
                    long r = longValue1 * longValue2;
                    // Division undoes the product to detect overflow. Long.MAX_VALUE * 2 wraps to
                    // -2, and -2 / 2 is not Long.MAX_VALUE, so the exact product comes back as a
                    // BigInteger. A zero multiplier skips the test since the product is 0.
                    if (longValue2 != 0 && (r / longValue2 != longValue1)) {
                        result = toBigInteger(param1).multiply(toBigInteger(param2));
                    }else{
                        result = wrapPrimitive(r, param1, param2);
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * A BigDecimal comes back as the same instance and a BigInteger converts exactly. Every other
     * type goes through doubleValue, so a Float 0.1f becomes 0.100000001490116119384765625 and a
     * Long above 2^53 can lose digits.
     */
    public static BigDecimal toBigDecimal(Number n) {
        if (n == null)
            return null;

        if (n instanceof BigDecimal) {
            return (BigDecimal) n;
        } else if (n instanceof BigInteger) {
            return new BigDecimal((BigInteger) n);
        }
        return new BigDecimal(n.doubleValue());
    }

    /**
     * Non-BigInteger values go through longValue, which drops any fraction: 2.9 becomes 2 and -2.9
     * becomes -2.
     */
    public static BigInteger toBigInteger(Number n) {
        if (n == null)
            return null;

        if (n instanceof BigInteger)
            return (BigInteger) n;

        return BigInteger.valueOf(n.longValue());
    }

    /**
     * Wraps a long value in the wider of the two given numbers' types
     *
     * @param aValue
     * @param p1
     * @param p2
     * @return
     */
    private static Number wrapPrimitive(long aValue, Number p1, Number p2) {
        // indexOf ranks the two classes. On a tie, or when neither class is listed (index -1),
        // p2's class is used.
        return wrapPrimitive(aValue, typesBySize.indexOf(p1.getClass()) > typesBySize.indexOf(p2.getClass()) ? p1.getClass() : p2.getClass());
    }

    /**
     * Walks up from the given type until the value fits: 300 requested as Byte falls through to
     * Short and returns a Short. Long always takes the value, and any type other than the four
     * integral boxes yields a BigInteger.
     */
    public static Number wrapPrimitive(long value, Class<?> type) {
        if(type == Byte.class) {
            if (value > Byte.MAX_VALUE || value < Byte.MIN_VALUE)
                type = Short.class;
            else
                return (byte) value;
        }

        if(type == Short.class) {
            if (value > Short.MAX_VALUE || value < Short.MIN_VALUE)
                type = Integer.class;
            else
                return (short) value;
        }

        if(type == Integer.class) {
            if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE)
                type = Long.class;
            else
                return (int) value;
        }

        if(type == Long.class)
            return value;

        return BigInteger.valueOf(value);
    }

    /**
     * Any BigDecimal, or a BigInteger with a non-integer, gives BASE_BIGDECIMAL. BigInteger with
     * Integer gives BASE_BIGINTEGER, Integer with Long gives BASE_LONG, Integer with Double gives
     * BASE_DOUBLE and Integer with Float gives BASE_FLOAT. Classes missing from ints, such as
     * AtomicInteger, count as non-integers and fall to BASE_DOUBLE or BASE_FLOAT unless a
     * BigDecimal or BigInteger is also present.
     */
    private static int findCalculationBase(Number param1, Number param2) {
        boolean bothAreIntegers = isInteger(param1) && isInteger(param2);

        // BigInteger mixed with a floating point value is calculated as BigDecimal
        if(param1 instanceof BigDecimal || param2 instanceof BigDecimal
                || (!bothAreIntegers && (param1 instanceof BigInteger || param2 instanceof BigInteger))) {
            return BASE_BIGDECIMAL;
        }

        if(bothAreIntegers){
            if(!(param1 instanceof BigInteger) && !(param2 instanceof BigInteger)) {
                return BASE_LONG;
            }
            //else bigInt
        }else{
            if(param1 instanceof Double || param2 instanceof Double) {
                return BASE_DOUBLE;
            }else{
                return BASE_FLOAT;
            }
        }

        return BASE_BIGINTEGER;
    }

    /**
     * BigInteger.mod returns a non-negative result and throws ArithmeticException for a modulus of
     * zero or less, while long % keeps the dividend's sign. So -7 mod 3 is 2 for BigIntegers but
     * -1 for Integers. Long division by zero throws ArithmeticException, while doubles give NaN.
     */
    public static Number modulo(Number param1, Number param2) throws ArithmeticException {
        Number result = null;
        if(param1 == null){
            //do nothing
        }else if(param2 == null){
            //do nothing
        }else{
            switch (findCalculationBase(param1, param2)) {
                case BASE_BIGDECIMAL:
                    // Any pair that maps to BigDecimal throws, including a BigInteger mixed with a
                    // Double.
                    throw new ArithmeticException("Cannot calculate the modulo of BigDecimals.");
                case BASE_BIGINTEGER:
                    return toBigInteger(param1).mod(toBigInteger(param2));
                case BASE_DOUBLE:
                    return param1.doubleValue() % param2.doubleValue();
                case BASE_FLOAT:
                    return param1.floatValue() % param2.floatValue();
                case BASE_LONG:
                    result = wrapPrimitive(param1.longValue() % param2.longValue(), param1, param2);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Orders null below every number and otherwise returns -1, 0 or 1 in the chosen base. Double
     * 0.1 against BigDecimal("0.1") compares as BigDecimals and returns 1, because the double's
     * exact value is slightly larger. BigDecimal scale is ignored, so 1.0 and 1.00 compare equal.
     */
    public static int compare(Number param1, Number param2) {
        //（null）== null
        if(param1 == null && param2 == null){
            return 0;
        }else{
            //例如（1）> null
            if(param1 != null){
                //例如（1）> null
                if(param2 == null){
                    return 1;
                }else{
                    //（1） > (2)
                    switch (findCalculationBase(param1, param2)) {
                        case BASE_BIGDECIMAL:
                            return toBigDecimal(param1).compareTo(toBigDecimal(param2));
                        case BASE_BIGINTEGER:
                            return toBigInteger(param1).compareTo(toBigInteger(param2));
                        case BASE_DOUBLE:
                            double d1 = param1.doubleValue(), d2 = param2.doubleValue();
                            // NaN makes both tests false, so a NaN compares equal to any double
                            // here.
                            return d1 < d2 ? -1 : d1 > d2 ? 1 : 0;
                        case BASE_FLOAT:
                            float f1 = param1.floatValue(), f2 = param2.floatValue();
                            return f1 < f2 ? -1 : f1 > f2 ? 1 : 0;
                        case BASE_LONG:
                            long l1 = param1.longValue(), l2 = param2.longValue();
                            return l1 < l2 ? -1 : l1 > l2 ? 1 : 0;
                        default:
                            //won't happen
                            break;
                    }
                }
            }else{
                return -1;
            }
        }
        return 2;
    }


    /**
     * Null equals only null. Otherwise int values are compared rather than Integer references, so
     * two boxed 1000s are equal.
     */
    public static boolean isEquals(Integer param1, Integer param2) {
        //(null）== null
        if (param1 == null && param2 == null) {
            return true;
        } else {
            //例如（1）> null
            if (param1 != null) {
                //例如（1）> null
                if (param2 == null) {
                    return false;
                } else {
                    //（1） > (2)
                    if (param1.intValue() == param2.intValue()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Exact class lookup, so null and types such as AtomicLong are not integers.
     */
    public static boolean isInteger(Number param) {
        if(param == null) return false;
        return ints.containsKey(param.getClass());
    }

    /**
     * 判断是否是整数
     * @param param
     * @return
     */
    public static boolean isInteger(String param){
        // Accepts an optional sign and digits only: "-12" and "+7" match, "1.0" does not. A null
        // argument makes matcher throw NullPointerException.
        return INTEGER_PATTERN.matcher(param).matches();
    }

    /**
     * 判断是否是浮点数
     * @param param
     * @return
     */
    public static boolean isDouble(String param){
        return DOUBLE_PATTERN.matcher(param).matches();
    }

    /**
     * 判断是否是百分比数
     * @param param
     * @return e.g. 1%,1.0% 2.01%
     */
    public static boolean isPercentage(String param){
        return PERCENTAGE_PATTERN.matcher(param).matches();
    }

    /**
     * 判断是是否是中文环境
     * @return
     */
    public static boolean isCN(){
        // Compares only the language code, so any Chinese locale counts, whatever its region.
        return Locale.getDefault().getLanguage().equals("zh");
    }
}
