package com.valvalio.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;

/**
 * The sequence makers: Sequencer and PkSeqGenerator over a database sequence, SequencerGenerator
 * over its stored counter in TD_B_COMMFLAG with a buffer of numbers.
 */
public class SequencerTest {

	@BeforeClass
	public static void home() {
		TestHome.init();
	}

	@Test
	public void sequencerDrawsFromTheNamedSequence() throws Exception {
		long first = Long.parseLong(Sequencer.getSequence("SEQ_PUBLIC_ID"));
		// Consecutive draws differ by one, which needs an increment of 1 and nobody else drawing
		// between the calls.
		assertEquals(first + 1, Long.parseLong(Sequencer.getSequence("SEQ_PUBLIC_ID")));
		// no such sequence: the time stands in, yyMMddHHmmssSSS
		assertTrue(Sequencer.getSequence("SEQ_NO_SUCH").matches("\\d{15}"));
		// A null target system prints as "UNKN", followed by 17 digits.
		assertTrue(Sequencer.getUIPID("CRM", null).matches("CRMToUNKN\\d{17}"));
		// PkSeqGenerator: province code, package order, next value
		String pk = PkSeqGenerator.getPkSeqValue("SEQ_PUBLIC_ID", "07");
		// The value is first + 2 because two numbers were drawn above.
		assertEquals("29007" + (first + 2), pk);
		// the database time, as getCurrentTime gives the local one
		assertTrue(TimeProcessor.GetCurrentTime().matches("\\d{14}"));
	}

	/**
	 * Reads the counter that SequencerGenerator keeps in TD_B_COMMFLAG for a key.
	 */
	private static long stored(String key) throws Exception {
		return ((Number) TestHome.query("select flag_value from td_b_commflag where flag_code=?", key).get(0).get("FLAG_VALUE"))
				.longValue();
	}

	@Test
	public void sequencerGeneratorHandsOutEachNumberOnce() throws Exception {
		SequencerGenerator gen = SequencerGenerator.getInstance("TEST_KEY");
		// With a pool of 3, one database update covers the number handed out plus three buffered,
		// 4 in all.
		gen.setPoolSize(3);
		// the first draw stores the key with 1, hands out 1 and keeps 2..4 in the buffer
		for (int i = 1; i <= 4; i++) {
			// Numbers are compared as forMatNumber formats them to six places.
			assertEquals(SequencerGenerator.forMatNumber(i, 6), gen.getNextSeq());
		}
		// the stored value is the next one nobody holds, so the next draw goes on from there
		assertEquals(5, stored("TEST_KEY"));
		for (int i = 5; i <= 8; i++) {
			assertEquals(SequencerGenerator.forMatNumber(i, 6), gen.getNextSeq());
		}
		// A second batch of four moves the stored value from 5 to 9.
		assertEquals(9, stored("TEST_KEY"));

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			// main prints a single formatted number, captured here and checked below.
			SequencerGenerator.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("000123", buf.toString().trim());
	}
}
