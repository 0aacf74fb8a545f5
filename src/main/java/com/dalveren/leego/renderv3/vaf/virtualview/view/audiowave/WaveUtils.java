/*
 * Turns a buffer of 16-bit little-endian PCM bytes into a level between 0 and 1. updateMeters
 * drives the chain: bytesToShort decodes samples, calculateAmplitude takes their mean absolute
 * value, convertToDecibels maps it to 20·log10, the result is clamped to 0–80 and shifted onto
 * −60–0 dB, and normalizedPowerLevelFromDecibels turns that into the final level. The helpers
 * share no state besides the static perfEntry hook.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WaveUtils {

public static IAFz3z perfEntry;
  // little-endian 16-bit PCM bytes to samples
  private static short[] bytesToShort(byte[] byteData, int readLength) {
    if (perfEntry != null) {
      Object[] result = ShPerfB.perf(new Object[]{byteData, Integer.valueOf(readLength)}, null, perfEntry, true, 1, new Class[]{byte[].class, Integer.TYPE}, short[].class);
      if ((Boolean) result[0]) {
        return (short[]) result[1];
      }
    }
    if (byteData == null) {
      return null;
    } else {
      // Takes readLength / 2 samples, so an odd last byte is ignored; byteData must hold at least
      // readLength bytes or get underflows.
      short[] shortData = new short[(readLength / 2)];
      ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortData);
      return shortData;
    }
  }

  private static float normalizedPowerLevelFromDecibels(double decibels) {
    if (perfEntry != null) {
      Object[] result = ShPerfB.perf(new Object[]{Double.valueOf(decibels)}, null, perfEntry, true, 4, new Class[]{Double.TYPE}, Float.TYPE);
      if ((Boolean) result[0]) {
        return (Float) result[1];
      }
    }
    // Anything below -60 dB returns 0.
    if (decibels < -60.0d) {
      return 0.0f;
    }
    // Square root of the linear gain rescaled so −60 dB maps to 0 and 0 dB to 1; −30 dB gives
    // sqrt((0.0316 − 0.001) / 0.999) ≈ 0.175.
    return (float) Math.pow((Math.pow(10.0d, decibels * 0.05f) - Math.pow(10.0d, -3.0d)) * (1.0d / (1.0d - Math.pow(10.0d, -3.0d))), 1.0d / 2.0d);
  }

  public static float updateMeters(byte[] byteData, int readLength) {
    if (ShPerfC.checkNotNull(perfEntry)) {
      Object[] objArr = {byteData, Integer.valueOf(readLength)};
      IAFz3z entry = perfEntry;
      Class[] clsArr = new Class[2];
      clsArr[0] = byte[].class;
      clsArr[1] = Integer.TYPE;
      if (ShPerfC.on(objArr, (Object) null, entry, true, 5, clsArr, Float.TYPE)) {
        return ((Float) ShPerfC.perf(new Object[]{byteData, Integer.valueOf(readLength)}, (Object) null, perfEntry, true, 5, new Class[]{byte[].class, Integer.TYPE}, Float.TYPE)).floatValue();
      }
    }
    // A null byteData makes bytesToShort return null, so array.length is reached with no array.
    short[] array = bytesToShort(byteData, readLength);
    float calculateAmplitude = convertToDecibels(calculateAmplitude(array, array.length));
    // Mean amplitudes of 10000 or more reach 80 dB, so louder input all ends at level 1.
    if (calculateAmplitude < 0.0f) {
      calculateAmplitude = 0.0f;
    } else if (calculateAmplitude >= 80.0f) {
      calculateAmplitude = 80.0f;
    }
    // Maps 0–80 dB onto −60–0 dB; a mean amplitude of 1000 gives 60 dB, then −15 dB, then about
    // 0.42.
    return normalizedPowerLevelFromDecibels((1.0f - (calculateAmplitude / 80.0f)) * -60.0f);
  }

  private static float calculateAmplitude(short[] data, int readSize) {
    if (ShPerfC.checkNotNull(perfEntry)) {
      Object[] objArr = {data, Integer.valueOf(readSize)};
      IAFz3z entry = perfEntry;
      Class[] clsArr = new Class[2];
      clsArr[0] = short[].class;
      clsArr[1] = Integer.TYPE;
      if (ShPerfC.on(objArr, (Object) null, entry, true, 2, clsArr, Float.TYPE)) {
        return ((Float) ShPerfC.perf(new Object[]{data, Integer.valueOf(readSize)}, (Object) null, perfEntry, true, 2, new Class[]{short[].class, Integer.TYPE}, Float.TYPE)).floatValue();
      }
    }
    // With readSize 0 this divides 0 by 0 to NaN, which convertToDecibels turns into −100 and the
    // clamp into 0, so empty input yields level 0.
    double sum = 0.0d;
    for (int i = 0; i < readSize; i++) {
      // Math.abs works on the int-promoted sample, so −32768 counts as 32768.
      sum += (double) Math.abs(data[i]);
    }
    return (float) (sum / ((double) readSize));
  }

  private static float convertToDecibels(float value) {
    Object[] objArr = {Float.valueOf(value)};
    IAFz3z entry = perfEntry;
    Class[] clsArr = new Class[1];
    clsArr[0] = Float.TYPE;
    AFz2aModel perf = ShPerfA.perf(objArr, (Object) null, entry, true, 3, clsArr, Float.TYPE);
    if (perf.on) {
      return ((Float) perf.result).floatValue();
    }
    // A mean of 0 or below, or NaN, is treated as silence at −100 dB.
    return value > 0.0f ? (float) (Math.log10((double) value) * 20.0d) : -100.0f;
  }
}
