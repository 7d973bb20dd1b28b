/*
 * Tests period boundaries and time conversions of LocalDateHelper. The first test uses the last
 * day of a year so month, quarter and year boundaries all roll over. The second shows that millis,
 * Date and formatting follow the helper's zone offset. Changing that offset on an instance carries
 * over to helpers derived from it.
 */
package cn.dortarex.simpleframework.support;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;

class LocalDateHelperTest {

  @Test
  void periodsOfTheLastDayOfAYear() {
    // Every "next" boundary from 2023-12-31 lands on 2024-01-01.
    LocalDateHelper day = LocalDateHelper.parse("2023-12-31");
    assertThat(day.getFirstDayOfMonth().toLocalDate()).isEqualTo("2023-12-01");
    assertThat(day.getLastDayOfMonth().toLocalDate()).isEqualTo("2023-12-31");
    assertThat(day.getFirstDayOfNextMonth().toLocalDate()).isEqualTo("2024-01-01");
    assertThat(day.getFirstDayOfQuarter().toLocalDate()).isEqualTo("2023-10-01");
    assertThat(day.getLastDayOfQuarter().toLocalDate()).isEqualTo("2023-12-31");
    assertThat(day.getFirstDayOfNextQuarter().toLocalDate()).isEqualTo("2024-01-01");
    assertThat(day.getFirstDayOfYear().toLocalDate()).isEqualTo("2023-01-01");
    assertThat(day.getLastDayOfYear().toLocalDate()).isEqualTo("2023-12-31");
    assertThat(day.getFirstDayOfNextYear().toLocalDate()).isEqualTo("2024-01-01");
    assertThat(LocalDateHelper.now().toLocalDate()).isEqualTo(LocalDate.now());
  }

  @Test
  void millisDateAndFormatFollowTheInstanceOffsetAndDerivedHelpersKeepIt() {
    LocalDateHelper day = LocalDateHelper.of(1970, 1, 2);
    // 57600000 ms is 16 hours: midnight of 1970-01-02 at +08:00 is 86400000 - 8 × 3600000 ms after
    // the epoch.
    assertThat(day.toMillis()).isEqualTo(57600000L);
    assertThat(day.format()).isEqualTo("1970-01-02T00:00:00+08:00");
    // Changes the offset of this instance in place; no new helper is returned.
    day.zoneOffset(ZoneOffset.UTC);
    // At UTC the same midnight is exactly one day, 86400000 ms.
    assertThat(day.toDate().getTime()).isEqualTo(86400000L);
    // The derived 1970-01-01 keeps the UTC offset, so its midnight is the epoch, 0.
    assertThat(day.getFirstDayOfMonth().toMillis()).isZero();
    assertThat(day.format()).isEqualTo("1970-01-02T00:00:00Z");
  }
}
