/*
 * Prints the months visited by a copy of the MonthlyStatsQuery month loop for several ranges, so
 * the dates can be checked by eye.
 */
package com.tordelor.busgame.stats.query.test;

public class CityStatsQueryTest
{
    public static void main(String... args)
    {
        dateIteratingTest();
    }

    private static void dateIteratingTest()
    {
        dateIteration(1, 1, 1, 6);
        // Crosses a year boundary: prints 1-10, 1-11, 1-12, 2-1 and 2-2.
        dateIteration(1, 10, 2, 2);
        dateIteration(1, 10, 2, 1);
        // Same year and month at both ends: prints only 1-12.
        dateIteration(1, 12, 1, 12);
        dateIteration(1, 12, 2, 1);
        dateIteration(1, 6, 2, 5);
    }

    private static void dateIteration(int yearFrom, int monthFrom, int yearTo, int monthTo)
    {
        System.out.format("\nTest for range: %d-%d - %d-%d\n", yearFrom, monthFrom, yearTo, monthTo);

        int m = monthFrom;

        for(int y = yearFrom; y < yearTo; ++y) {
            for(; m <= 12; ++m) {
                System.out.format("add stats for date: %d-%d\n", y, m);
            }
            m = 1;
        }

        for(; m <= monthTo; ++m) {
            System.out.format("add stats for date: %d-%d\n", yearTo, m);
        }

    }
}
