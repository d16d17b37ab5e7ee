/*
 * Maps an experience total to a level using a fixed ascending table of 100 experience thresholds.
 * levelForXP counts how many thresholds the total has reached, so the level it returns runs from 0
 * to 100.
 */
package com.mibenex.defaults;

import java.util.ArrayList;

public class DefaultsOverall {
    /**
     * Ascending thresholds, filled once in the constructor; index i holds the experience at which
     * level i+1 begins, starting with 0 for level 1.
     */
    private ArrayList<Integer> levels = new ArrayList<Integer>();

    public DefaultsOverall() {
        levels.add(0);
        levels.add(5000);
        levels.add(10000);
        levels.add(16000);
        levels.add(23000);
        levels.add(31000);
        levels.add(40000);
        levels.add(50000);
        levels.add(61000);
        levels.add(73000);
        levels.add(86000);
        levels.add(100000);
        levels.add(115000);
        levels.add(131000);
        levels.add(149000);
        levels.add(169000);
        levels.add(191000);
        levels.add(215000);
        levels.add(241000);
        levels.add(269000);
        levels.add(299000);
        levels.add(331000);
        levels.add(365000);
        levels.add(401000);
        levels.add(441000);
        levels.add(486000);
        levels.add(536000);
        levels.add(591000);
        levels.add(651000);
        levels.add(716000);
        levels.add(786000);
        levels.add(861000);
        levels.add(941000);
        levels.add(1026000);
        levels.add(1116000);
        levels.add(1211000);
        levels.add(1311000);
        levels.add(1416000);
        levels.add(1526000);
        levels.add(1641000);
        levels.add(1761000);
        levels.add(1886000);
        levels.add(2016000);
        levels.add(2151000);
        levels.add(2291000);
        levels.add(2436000);
        levels.add(2586000);
        levels.add(2741000);
        levels.add(2901000);
        levels.add(3071000);
        levels.add(3251000);
        levels.add(3441000);
        levels.add(3641000);
        levels.add(3851000);
        levels.add(4071000);
        levels.add(4301000);
        levels.add(4541000);
        levels.add(4791000);
        levels.add(5051000);
        levels.add(5321000);
        levels.add(5601000);
        levels.add(5891000);
        levels.add(6191000);
        levels.add(6501000);
        levels.add(6821000);
        levels.add(7151000);
        levels.add(7491000);
        levels.add(7841000);
        levels.add(8201000);
        levels.add(8581000);
        levels.add(8981000);
        levels.add(9401000);
        levels.add(9841000);
        levels.add(10301000);
        levels.add(10781000);
        levels.add(11281000);
        levels.add(11801000);
        levels.add(12341000);
        levels.add(12901000);
        levels.add(13481000);
        levels.add(14081000);
        levels.add(14701000);
        levels.add(15341000);
        levels.add(16001000);
        levels.add(16681000);
        levels.add(17381000);
        levels.add(18101000);
        levels.add(18841000);
        levels.add(19601000);
        levels.add(20381000);
        levels.add(21181000);
        levels.add(22001000);
        levels.add(22841000);
        levels.add(23701000);
        levels.add(24581000);
        levels.add(25481000);
        levels.add(26401000);
        levels.add(27341000);
        levels.add(28301000);
        levels.add(29301000);
    }

    /**
     * levelForXP()
     *
     * @params: int experience
     * @return: int level
     *
     * Method returns a user's level based on their current experience.
     */
    public int levelForXP(int experience) {
        // Returns the index of the first threshold above experience, which equals the number of
        // thresholds at or below it because the list ascends. Example: 7000 passes 0 and 5000 and
        // stops at 10000, returning 2; 0 returns 1; any negative value returns 0.
        int i = 0;
        // At 29301000 or more, no threshold is larger, so the loop ends and the method returns the
        // list size, 100.
        for(int levelExperienceRequirement: this.levels) {
            if(experience < levelExperienceRequirement) {
                return i;

            }
            i++;
        }

        // Return despite overflow.
        return this.levels.size();
    }
}
