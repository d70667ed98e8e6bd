/*
 * Registers this package's beamable types with the serialization layer. getManagedBeamIds lists
 * the IDs this agent answers for, and load turns one of them into a definition. It splits the ID
 * into a module and a type number, then builds a registration chain naming the type, its
 * superclass, its fields and, where given, its reader constructor and writer. IDs it does not
 * recognize yield null.
 */
package com.calnolio.log.records;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.log.LogType;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

	@Override
	public long[] getManagedBeamIds() {
		// The list holds six entries, one for each of the six type numbers the switch below
		// handles under module 779.
		return new long[] {
			3345779527326L
		,	3345779527327L
		,	3345779527363L
		,	3345779527364L
		,	3345779527365L
		,	3345779527456L
		};
	}

	@Override
	public BeamableDef<?> load(long beamId) {
		// The two parts are used as module, then type number. TextLogRecord's BEAM_INFO is built
		// from module 779 and number 3743, so its ID reaches the case that registers it.
		int[] split = ScottysAgent.splitBeamId(beamId);
		int module = split[0];
		int id = split[1];

		if (module == 779) {
			switch (id) {
				case 3742: return ScottysAgent
					.register(LogRecord.Severity.BEAM_INFO, "LogRecord$Severity");
				// TextLogRecord.$write emits the LogRecord part first and then text, and its
				// reader constructor reads them in that order; the superClass link followed by the
				// single text field mirrors that layout.
				case 3743: return ScottysAgent
					.register(TextLogRecord.BEAM_INFO,           "TextLogRecord")
					.superClass(LogRecord.BEAM_INFO.beamId())
					.field( 0, "text",                                 Types.nullable(Types.STRING ))
					.read(TextLogRecord::new)
					.write((record, writer) -> TextLogRecord.$write((TextLogRecord) record, writer))
				;case 3779: return ScottysAgent
					.register(StackTraceLine.BEAM_INFO,          "StackTraceLine")
					.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
					.field( 0, "className",                            Types.STRING)
					.field( 0, "methodName",                           Types.STRING)
					.field( 0, "lineNumber",                           Types.INT)
					.read(StackTraceLine::new)
					.write((line, writer) -> StackTraceLine.$write((StackTraceLine) line, writer))
				;case 3780: return ScottysAgent
					.register(StackTrace.BEAM_INFO,              "StackTrace")
					.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
					.field( 0, "lines",                Types.generified(IList.BEAM_INFO.type, StackTraceLine.BEAM_INFO.type))
					.read(StackTrace::new)
					.write((trace, writer) -> StackTrace.$write((StackTrace) trace, writer))
				;case 3781: return ScottysAgent
					.register(Cause.BEAM_INFO,                   "Cause")
					.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
					.field( 0, "javaClassName",                        Types.STRING)
					.field( 0, "message",                              Types.STRING)
					.field( 0, "stackTrace",                           StackTrace.BEAM_INFO.type)
					.field( 0, "cause",                                Types.nullable(Cause.BEAM_INFO.type))
					.read(Cause::new)
					.write((cause, writer) -> Cause.$write((Cause) cause, writer))
				;case 3872: return ScottysAgent
					.register(LogRecord.BEAM_INFO,                 "LogRecord")
					.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
					.field( 0, "sourceSystemID",                       Types.STRING)
					.field( 0, "instantInMillis",                      Types.LONG)
					.field( 0, "id",                                   Uuid.BEAM_INFO.type)
					.field( 0, "severity",                             LogRecord.Severity.BEAM_INFO.type)
					.field( 0, "cause",                                Types.nullable(Cause.BEAM_INFO.type))
					.field( 1, "logType",                              LogType.BEAM_INFO.type)
				;default: return null;
				}
			}
		// Reached for any module other than 779; an unknown type number within module 779 returns
		// null from the default case instead.
		return null;
		}
	}
