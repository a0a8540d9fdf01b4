/*
 * Scans a byte stream for a header reading GPGGA followed by a comma, then pulls position and
 * quality values out of the comma-separated fields one character at a time. feed drives a state
 * machine whose state, field counter and field buffer live in instance fields, so a sentence split
 * across two calls resumes where it stopped. States 0 to 5 match the header, and state 6 gathers
 * each field and hands it to parseCoordinate or parseDigits at its comma. parseCoordinate leaves
 * degrees, minutes and fraction in fields that the next hemisphere field turns into a GeoPoint, so
 * field 1 must come before field 2 and field 3 before field 4.
 */
package unnamed;

/**
 * GPS NMEA 句子状态解析器。用手写状态机识别 GGA 句子。
 *
 * <p>GGA 句子示例：
 * <pre>$GPGGA,181500.00,3723.6540,N,12158.4340,W,1,08,1.2,100.0,M,-32.0,M,,*4F</pre>
 *
 * <p>解析出纬度 / 经度 / 定位质量 / 卫星数 / HDOP / 海拔。其余句式不解析。
 */
public final class GpsSentenceParser {

    /**
     * Values 0 to 5 track how much of the header has matched so far; 6 means fields are being
     * read.
     */
    private int state;          // 状态机当前状态
    /**
     * Counts commas after the header: field 0 is skipped, 1 is latitude, 2 its hemisphere, 3
     * longitude, 4 its hemisphere, 5 fix quality, 6 satellites, 7 HDOP and 8 altitude.
     */
    private int fieldIndex;     // 当前字段序号
    /**
     * A field keeps at most its first 16 characters; any further characters are dropped rather
     * than stored.
     */
    private char[] buffer = new char[16];  // 累积当前字段
    private int bufferLength;
    /**
     * degrees, minutes and fraction are written by parseCoordinate and read when the following
     * hemisphere field builds a GeoPoint.
     */
    private int degrees;
    private int minutes;
    private int fraction;
    private byte hemisphere;    // 1=N 2=S 3=E 4=W
    private int satellites;
    private int hdop;
    private int altitude;
    private byte fixQuality;
    /**
     * Both are set from fields 2 and 4, and both are cleared at each new header and on an
     * unrecognised fix quality; a Shot is built only when both are non-null at field 8.
     */
    private GeoPoint latitude;
    private GeoPoint longitude;

    /** 重置解析器到初始状态。 */
    public final void reset() {
        // Only the header matcher is reset, so any partial sentence is discarded; the other fields
        // are re-initialised when the next header's comma is seen.
        state = 0;
    }

    /**
     * 喂入一段串流字节，返回解析出的最后一条完整 GGA 记录（如有）。
     * 不完整句子在状态机里跨调用保留中间态，等下次 feed 续上。
     *
     * @param data  字节串
     * @param length 实际有效字节数
     * @return 累积的 {@link Shot}；若该批暂无完整 GGA 返回 {@code null}
     */
    public final Shot feed(byte[] data, int length) {
        // Each completed sentence overwrites result, so when one batch holds two complete
        // sentences, the second is returned.
        Shot result = null;
        try {
            for (int i = 0; i < length; ++i) {
                final char c = (char) data[i];
                switch (state) {

                    case 0:
                        if (c == 'G') {
                            state = 1;
                        }
                        break;

                    case 1:
                        if (c == 'P') {
                            state = 2;
                        }
                        else {
                            state = 0;
                        }
                        break;

                    case 2:
                        if (c == 'G') {
                            state = 3;
                        }
                        else {
                            state = 0;
                        }
                        break;

                    case 3:
                        if (c == 'G') {
                            state = 4;//# GGA sentence
                        }
                        else if (c == 'P') {
                            // A P here means the last two characters were G then P, so matching
                            // resumes from state 2 instead of starting over.
                            state = 2;
                        }
                        else {
                            state = 0;
                        }
                        break;

                    case 4:
                        if (c == 'A') {
                            state = 5;
                        }
                        else if (c == 'P') {
                            state = 2;
                        }
                        else {
                            state = 0;
                        }
                        break;

                    case 5:
                        if (c == ',') {
                            state = 6;
                            // Coordinates and HDOP are cleared here so that an earlier sentence's
                            // values cannot end up in this sentence's Shot.
                            fieldIndex = 0;
                            latitude = null;
                            longitude = null;
                            hdop = 0;
                            bufferLength = 0;
                        }
                        else {
                            state = 0;
                        }
                        break;

                    case 6:
                        if (c == ',') {
                            // Handle the value in field fieldIndex
                            switch (fieldIndex) {

                                case 1:
                                    // A coordinate with no decimal point or with non-numeric parts
                                    // abandons the sentence by dropping to state 0, and the
                                    // remaining bytes are scanned for a new header.
                                    if (!parseCoordinate(buffer, bufferLength, 2)) {
                                        state = 0;
                                    }
                                    break;

                                case 2:
                                    // Any character other than N counts as south (2); the GeoPoint
                                    // takes the degrees, minutes and fraction left behind by the
                                    // field-1 parse.
                                    hemisphere = (byte) (buffer[0] == 'N' ? 1 : 2);
                                    latitude = new GeoPoint(degrees, minutes, fraction, hemisphere);
                                    break;

                                case 3:
                                    if (!parseCoordinate(buffer, bufferLength, 3)) {
                                        state = 0;
                                    }
                                    break;

                                case 4:
                                    // Any character other than W counts as east (3).
                                    hemisphere = (byte) (buffer[0] == 'W' ? 4 : 3);
                                    longitude = new GeoPoint(degrees, minutes, fraction, hemisphere);
                                    break;

                                case 5:
                                    // Only the field's first character is read: quality 1 maps to
                                    // fixQuality 0, quality 2 to 1, and any other value, including
                                    // 0, clears both coordinates so that field 8 produces no Shot.
                                    switch (parseDigits(buffer, 0, 1)) {

                                        case 1:
                                            fixQuality = 0;
                                            break;

                                        case 2:
                                            fixQuality = 1;
                                            break;

                                        default:
                                            latitude = null;
                                            longitude = null;
                                            break;

                                    }
                                    break;
                                case 6:
                                    satellites = parseDigits(buffer, 0, bufferLength);
                                    break;

                                case 7:
                                    // in tenths: the digits before the point and the first after it,
                                    // at most the 127 that a Shot's byte holds
                                    int point = new String(buffer, 0, bufferLength).indexOf('.');
                                    if (point < 0) {
                                        point = bufferLength;
                                    }
                                    // With 1.2, point is 1, so hdop becomes 10 from the 1;
                                    // bufferLength 3 exceeds 2, so the 2 is added, giving 12. A
                                    // value with no point, such as 3, gives 30.
                                    hdop = 10 * parseDigits(buffer, 0, point);
                                    if (bufferLength > point + 1) {
                                        hdop += parseDigits(buffer, point + 1, 1);
                                    }
                                    hdop = Math.min(hdop, 127);
                                    break;

                                case 8:
                                    // Dashes are kept in this field, so altitude keeps its sign,
                                    // and the part after the point is cut off: -32.7 becomes -32
                                    // and 100.0 becomes 100.
                                    String s = new String(buffer, 0, bufferLength);
                                    final int p = s.indexOf('.');
                                    if (p >= 0) {
                                        s = s.substring(0, p);
                                    }
                                    altitude = parseDigits(s.toCharArray(), 0, s.length());
                                    // Field 8 is the only place a record is emitted; later fields
                                    // up to the newline only advance fieldIndex.
                                    if (latitude != null && longitude != null) {
                                        result = new Shot(latitude, longitude, altitude, satellites, hdop, fixQuality);
                                    }
                                    break;
                            }
                            // Start waiting for a new field value
                            bufferLength = 0;
                            fieldIndex++;
                        }
                        else if (c == '\n') {
                            // Something is out of sync; reset automaton
                            state = 0;
                        }
                        else {
                            // Accumulate current value, skipping dashes but the altitude's sign
                            if (c == '-' && fieldIndex != 8) {
                                // This break leaves the state switch, so the dash is consumed
                                // without touching the buffer.
                                break;
                            }
                            if (bufferLength < buffer.length) {
                                buffer[bufferLength++] = c;
                            }
                        }
                        break;
                }
            }
        }
        catch (Exception ex) {
        }
        // An exception in mid-batch is swallowed and the record completed before it is returned;
        // the state machine keeps its current state for the next call.
        return result;
    }

    /** 安全解析 + 异常返回 0。 */
    private static int parseDigits(final char[] buffer, final int offset, final int length) {
        int result = 0;
        try {
            // An empty or non-numeric slice yields 0, so a missing satellite count reads as 0.
            result = Integer.parseInt(new String(buffer, offset, length));
        }
        catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 把形如 {@code DDMM.MMMM} 的 NMEA 坐标字符串拆成整数部分 + 4 位小数。
     *
     * @param seedLength 跳过前几个字符的位数（经度为 3、纬度为 2）
     * @return 解析是否成功
     */
    private boolean parseCoordinate(final char[] buffer, final int length, final int seedLength) {
        boolean isOK = false;
        try {
            // With latitude 3723.6540 and seedLength 2, this yields degrees 37, minutes 23 (offset
            // 2 up to the point) and fraction 6540. Longitude 12158.4340 with seedLength 3 yields
            // 121, 58 and 4340.
            String s = new String(buffer, 0, length);
            int offset = s.indexOf(':');
            int p;
            // If a colon is present, everything before it is taken as degrees whatever seedLength
            // is, and minutes start just after it.
            if (offset != -1) {
                degrees = Integer.parseInt(s.substring(0, offset));
                offset++;
            } else {
                degrees = Integer.parseInt(s.substring(0, seedLength));
                offset = seedLength;
            }
            p = s.indexOf('.', offset);
            // Without a decimal point isOK stays false and the caller abandons the sentence,
            // although degrees may already have been overwritten.
            if (p != -1) {
                minutes = Integer.parseInt(s.substring(offset, p));
                s = s.substring(p + 1);
                // The fraction is normalised to exactly four digits, so .65 becomes 6500 and
                // .123456 becomes 1234.
                if (s.length() > 4) {
                    s = s.substring(0, 4);
                } else {
                    while (s.length() < 4) {
                        s = s + "0";
                    }
                }
                fraction = Integer.parseInt(s);
                isOK = true;
            }
        }
        catch (Exception ignored) {
        }
        return isOK;
    } // parseCoordinate()

}
