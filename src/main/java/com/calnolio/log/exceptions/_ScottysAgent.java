/*
 * Resolves full beam ids for this package. load splits an id into a group and an item, registers
 * LogExceptionCause's BEAM_INFO for group 779, item 4593, and returns null for any other pair.
 */
package com.calnolio.log.exceptions;

import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
   public long[] getManagedBeamIds() {
      // The one full id that this agent manages.
      return new long[]{3345779528177L};
   }

   public BeamableDef<?> load(long fullBeamId) {
      int[] split = ScottysAgent.splitBeamId(fullBeamId);
      int groupId = split[0];
      int itemId = split[1];
      switch(groupId) {
      case 779:
         switch(itemId) {
         case 4593:
            return ScottysAgent.register(LogExceptionCause.BEAM_INFO, "LogExceptionCause");
         default:
            return null;
         }
      default:
         return null;
      }
   }
}
