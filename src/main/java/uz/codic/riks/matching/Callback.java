/*
 * Listener contracts for the two matching columns: selecting a card by position, and clearing a
 * selection.
 */
package uz.codic.riks.matching;

public interface Callback {
    interface definition {
        void onDefinitionClick(int position);

        void uncheckDefinition();
    }

    interface key {
        void onKeyClick(int position);

        void uncheckKey();
    }
}
