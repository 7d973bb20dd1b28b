/*
 * Holds a calendar date plus a UTC offset (default +8) and converts it to Date, Instant, epoch
 * millis or text, always at the start of that day in the held offset. Month, quarter and year
 * boundary methods return new instances that keep the current offset. The date is fixed, but
 * zoneOffset replaces the offset in place.
 */
package cn.dortarex.simpleframework.support;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 *
 */
public class LocalDateHelper {

  /**
   * 默认时区
   */
  public static final ZoneOffset DEFAULT_ZONE_OFFSET = ZoneOffset.of("+8");
  private final LocalDate localDate;
  /**
   * Not final, so zoneOffset(ZoneOffset) can change it later; every instant-based conversion reads
   * it.
   */
  private ZoneOffset zoneOffset;

  private LocalDateHelper(LocalDate localDate, ZoneOffset zoneOffset) {
    this.localDate = localDate;
    this.zoneOffset = zoneOffset;
  }

  public static LocalDateHelper now() {
    return new LocalDateHelper(LocalDate.now(), DEFAULT_ZONE_OFFSET);
  }

  public static LocalDateHelper parse(CharSequence text) {
    return new LocalDateHelper(LocalDate.parse(text), DEFAULT_ZONE_OFFSET);
  }

  public static LocalDateHelper parse(CharSequence text, DateTimeFormatter formatter) {
    return new LocalDateHelper(LocalDate.parse(text, formatter), DEFAULT_ZONE_OFFSET);
  }

  public static LocalDateHelper of(int year, int month, int dayOfMonth) {
    return new LocalDateHelper(LocalDate.of(year, month, dayOfMonth), DEFAULT_ZONE_OFFSET);
  }

  public static LocalDateHelper of(LocalDateTime localDateTime) {
    return new LocalDateHelper(localDateTime.toLocalDate(), DEFAULT_ZONE_OFFSET);
  }

  public static LocalDateHelper of(LocalDate localDate) {
    return new LocalDateHelper(localDate, DEFAULT_ZONE_OFFSET);
  }

  /**
   * The day is taken from a Calendar in the JVM default time zone, not at DEFAULT_ZONE_OFFSET, so
   * one instant can map to a different date here than at +8.
   */
  public static LocalDateHelper of(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return of(calendar);
  }

  public static LocalDateHelper of(long millis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    return of(calendar);
  }

  /**
   * Keeps only year and day-of-year, dropping the time of day, and always attaches
   * DEFAULT_ZONE_OFFSET whatever the calendar's zone.
   */
  public static LocalDateHelper of(Calendar calendar) {
    return new LocalDateHelper(LocalDate.ofYearDay(calendar.get(Calendar.YEAR),
        calendar.get(Calendar.DAY_OF_YEAR)), DEFAULT_ZONE_OFFSET);
  }

  public long toMillis() {
    return toInstant().toEpochMilli();
  }

  /**
   * Uses DEFAULT_ZONE_OFFSET, never an instance offset, for the midnight it converts.
   */
  public static Date toDate(LocalDate localDate) {
    return Date.from(localDate.atStartOfDay(DEFAULT_ZONE_OFFSET).toInstant());
  }

  public Date toDate() {
    return Date.from(toInstant());
  }

  public Instant toInstant() {
    return toLocalDateTime().toInstant();
  }

  /**
   * Despite the name, returns midnight of the date in the held offset as a ZonedDateTime;
   * toInstant, toMillis, toDate and format() build on it.
   */
  public ZonedDateTime toLocalDateTime() {
    return localDate.atStartOfDay(zoneOffset);
  }

  public LocalDate toLocalDate() {
    return localDate;
  }

  public String format() {
    return toLocalDateTime().format(DateTimeFormatter.ISO_DATE_TIME);
  }

  /**
   * Formats only the date, so a pattern with hours or an offset fails with java.time's
   * unsupported-field exception.
   */
  public String format(DateTimeFormatter dateTimeFormatter) {
    return localDate.format(dateTimeFormatter);
  }

  /**
   * Mutates and returns this, so every holder of this instance sees the new offset.
   */
  public LocalDateHelper zoneOffset(ZoneOffset zoneOffset) {
    this.zoneOffset = zoneOffset;
    return this;
  }

  /**
   * 获取当月的 第一天
   */
  public LocalDateHelper getFirstDayOfMonth() {
    return LocalDateHelper.of(localDate.with(TemporalAdjusters.firstDayOfMonth()))
        .zoneOffset(zoneOffset);
  }

  /**
   * 获取下月的 第一天
   */
  public LocalDateHelper getFirstDayOfNextMonth() {
    return LocalDateHelper.of(localDate.with(TemporalAdjusters.firstDayOfNextMonth()))
        .zoneOffset(zoneOffset);
  }

  /**
   * 获取当月的 最后一天
   */
  public LocalDateHelper getLastDayOfMonth() {
    return LocalDateHelper.of(localDate.with(TemporalAdjusters.lastDayOfMonth()))
        .zoneOffset(zoneOffset);
  }

  /**
   * 获取当前季度第一天
   */
  public LocalDateHelper getFirstDayOfQuarter() {
    // Month 5 has quarter start month 4, so the result is day 1 of month 4; any day clamped by
    // withMonth is reset by firstDayOfMonth.
    return LocalDateHelper
        .of(localDate.withMonth(localDate.getMonth().firstMonthOfQuarter().getValue())
            .with(TemporalAdjusters.firstDayOfMonth()))
        .zoneOffset(zoneOffset);
  }

  /**
   * 获取下季度第一天
   */
  public LocalDateHelper getFirstDayOfNextQuarter() {
    // plusMonths 跨年时进位到下一年
    return LocalDateHelper
        .of(localDate.withMonth(localDate.getMonth().firstMonthOfQuarter().getValue())
            .with(TemporalAdjusters.firstDayOfMonth()).plusMonths(3))
        .zoneOffset(zoneOffset);
  }

  /**
   * 获取 季度第 最后一天
   */
  public LocalDateHelper getLastDayOfQuarter() {
    // Month 8 has quarter start 7, plus 2 gives 9, whose last day is 30; lastDayOfMonth undoes any
    // clamp from withMonth.
    return LocalDateHelper
        .of(localDate.withMonth(localDate.getMonth().firstMonthOfQuarter().plus(2).getValue())
            .with(TemporalAdjusters.lastDayOfMonth()))
        .zoneOffset(zoneOffset);
  }

  /**
   * 获取 今年的 第一天
   */
  public LocalDateHelper getFirstDayOfYear() {
    return LocalDateHelper.of(localDate.with(TemporalAdjusters.firstDayOfYear()))
        .zoneOffset(zoneOffset);
  }

  /**
   * 获取 明年的 第一天
   */
  public LocalDateHelper getFirstDayOfNextYear() {
    return LocalDateHelper.of(localDate.with(TemporalAdjusters.firstDayOfNextYear()))
        .zoneOffset(zoneOffset);
  }

  /**
   * 获取 今年的 最后一天
   */
  public LocalDateHelper getLastDayOfYear() {
    return LocalDateHelper.of(localDate.with(TemporalAdjusters.lastDayOfYear()))
        .zoneOffset(zoneOffset);
  }

}
