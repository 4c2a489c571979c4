/*
 * Exercises printf-style formatting from the console: main runs formatterTest, which passes sample
 * format strings and arguments to test (one argument) or test2 (varargs). Each helper prints the
 * input beside the result of the local format method and sends any exception's stack trace to
 * stderr. format copies literal text, turns "%%" into a single percent sign, and hands each
 * specifier with the next argument to the shared Formatter, keeping the raw specifier when that
 * returns null.
 */
package com.tordelor.fossa.utils.test;

import com.tordelor.fossa.utils.Formatter;

public class FormatterTest {

	/**
	 * Shared by every format call; each specifier and its argument go through this one instance.
	 */
	private static Formatter formatter = new Formatter();

	public static void main(String[] args) {
		formatterTest();
	}

	public static void formatterTest() {
		// integers
		test("int: %d", 42);
		test("long: %l", 23124123213124123l);
		test("byte: %d", (byte) 120);
		test("short: %d", (short) 32000);
		test("float to int: %d", 3);

		// floats
		test("float as float: %f", 12.123f);
		test("int to float: %f", 75f);
		test("double to float: %f", 12312.234998f);

		// all negative:
		test("minus: %4f", -12.45);
		test("minus: %6d", -42);
		test("Minus: %03x", -42);

		test("hex: %x", 123);
		test("pokoj nr 512 = 0x%02x", (short) 512);
		test2("%d = %lL = 0x%04x", 12345, 12345, 12345);
		test2("Wartosc: 0x%-6x", 42);

		String s = "jakiśtam tekst";
		test2("Tekst: %s, Dlugosc: %d, w bitach: %08d", s, s.length(), s.length()*8);
		// One argument for two specifiers, so format reaches "%d" with no argument left and copies
		// "%d" through unchanged.
		test2("Za malo argumentow %s! %d", "kurwa");
		// Extra arguments are never read, because format only advances argNum when it meets a
		// specifier.
		test2("Za duzo tu argumentow %f", 3.14, "c", 12l);

		test("long: %l", 12398756242342194l);
		test("%f", 12.5);
		test("%4f", 1.5);
		test("%-8.f", 3.1415);
		test("%10.4f", 18.450);
		test("%05.1f", 3.52);
		test("%.2f", 1.4567);
		test("%6.0f", 12.95);
		test("%-03.2f", 17.89999);
		test("%4.2f", 12.0);

		// float
		test("float: %f", 12.23f);
		test("ale: %.2f", 12.23f);
		test("oraz: %.3f", 12.23f);
		test("drugi float: %10.3f", 3.1415f);

		test("%s", "prosty test");
		test("%d", 12);
		test("szeroko: %10d", 123);
		test("zera: %05d", 1);
		test("do lewej: %-8s", "lewa");
		// The specifier ends at the first letter, so "%x" takes the string and the trailing "s"
		// stays literal text.
		test("bledny %xs", "tekst");
		// Here the specifier is cut at "x" as "%0x", leaving "5d" as plain text.
		test("blad: %0x5d", 12);
		test("taka %02d liczba", 123);
		test("do lewej dluzszy: %-4s", "lewa strona");
		test("char %c", 'x');
		test("znaki%3c", '.');
		test("zero znakow: %0c", 'x');
		test("Stan: %d%%", 99);
		test("Posiadasz %d%% życia.", 12);
		test2("%% to procent.");
		test("Procent %% a liczba: %d.", 123);
		test("float: %f%% procentów", 12.534);

	}

	private static void test(String format, Object arg) {
		try {
			System.out.format("format(\"%s\", \"%s\") = \"%s\"\n", format, arg,
					format(format, arg));

		} catch (Exception ex) {
			System.err.println("format test caught exception:");
			ex.printStackTrace();
		}
	}

	private static void test2(String format, Object... args) {
		try {
			System.out.format("format(\"%s\", <args>) = \"%s\"\n", format,
					format(format, args));

		} catch (Exception ex) {
			System.err.println("format test caught exception:");
			ex.printStackTrace();
		}
	}

	public static String format(String format, Object... args) {
		if (format == null || format.isEmpty()) {
			return "";
		}

		// Only an initial capacity guess of the format length plus 16 characters per argument; the
		// builder still grows as needed.
		StringBuilder sb = new StringBuilder(format.length()
				+ (args.length * 16));
		int cur = 0, len = format.length(), argNum = 0;
		do {
			int open = format.indexOf('%', cur);
			if (open == -1) {
				// no more %, append the rest as-is
				return sb.append(format.substring(cur, len)).toString();
			}

			// append all chars before the %
			sb.append(format.substring(cur, open));

			// find the end of the specifier: the first letter, space or %
			int close;
			for (close = open + 1; close < len; ++close) {
				char chr = format.charAt(close);
				if (chr == '%' || chr == ' ' || Character.isLetter(chr)) {
					break;
				}
			}

			// check for "%%"
			if (close == open + 1 && close < len && format.charAt(close) == '%') {
				sb.append('%');
				// continue with the next modifier
				cur = close + 1;
				continue;
			}

			// A trailing specifier with no letter, space or percent sign after it (as in "50%"),
			// or one with no argument left, ends formatting: the text from that percent sign on is
			// copied verbatim.
			if (close == len || argNum >= args.length) {
				return sb.append(format.substring(open)).toString();
			}

			String frmt = format.substring(open, close + 1);
			// argNum advances even when the formatter returns null, so an invalid specifier still
			// uses up its argument.
			String formatted = formatter.format(frmt, args[argNum++]);
			if (formatted != null) {
				sb.append(formatted);
			} else {
				// invalid format, just append the substring as-is
				sb.append(frmt);
			}
			cur = close + 1;
		} while (true);
	}
}
