/*
 * Supplies the game's Polish text as key-value entries in the inherited languageDict, plus an
 * array of phrases for the loading screen. loadLanguage picks a loader by language code: "pol"
 * fills the dictionary, while "eng" and any other code end in failure and leave languageName null.
 * Many values are format strings with %d or %s placeholders that callers fill in. The number, type
 * and order of placeholders in each key are part of the contract with those callers.
 * getLoadingTexts returns null until the Polish loader has run.
 */
package com.tordelor.busgame.resources;

import com.tordelor.fossa.resources.Locale;
import com.tordelor.fossa.utils.Log;

/**
 * Class that contains translated texts.
 * Translations are stored in key-value pairs.
 */
public class BusGameLocale extends Locale
{ 
	/**
	 * Set only by prepareLoadingTexts, which only loadPol calls; a later failed language load
	 * leaves the old array in place.
	 */
	private String[] loadingTexts;
	
	@Override
	public boolean loadLanguage(String langName)
	{
		// A null langName throws NullPointerException at the equals call below.
		Log.i("Trying load lang: " + langName);
		boolean result = false;
		// Codes are compared case-sensitively, so "POL" or "Pol" falls through to the failure
		// branch.
		if( langName.equals("pol") )
		{
			result = loadPol();
		}
		else if( langName.equals("eng") )
		{
			result = loadEng();
		}
		
		// Both an unknown code and a loader that returns false end up here.
		if( result == false )
		{
			Log.e("Unsopported lang or can't load language: " + langName);
			// Only languageName is cleared; languageDict keeps whatever an earlier successful
			// loadPol put into it.
			languageName = null;
			return false;
		}
		languageName = langName;
		return true;
	}
	
	private boolean loadPol() 
	{
		// Clearing first means a reload leaves exactly the keys put below, with nothing left over
		// from before.
		languageDict.clear();
		
		// Pierwszy ekran przy uruchomieniu gry (ekran informacyjny)
		languageDict.put("engineer.info", "Politechnika Poznańska\nInstytut Automatyki i Inżynierii Informatycznej\n" + 
				"Prototyp aplikacji opracowano w ramach pracy dyplomowej inżynierskiej, oddanej w styczniu 2015 r.\n" +
				"Autor: Jan Kowalski\nTytuł: Gra wieloplatformowa z wykorzystaniem generowania proceduralnego\n"+
				"Promotor: dr inż. Anna Nowak");
		languageDict.put("engineer.accept", "Przejdź do gry >");
		
		// Funkcjonalność dostępna w menu głównym gry (ekran tworzenia nowej gry)
		languageDict.put("newgame.header", "Nowa gra");
		languageDict.put("newgame.companyName", "Nazwa firmy:");
		languageDict.put("newgame.seed", "Ziarno:");
		languageDict.put("newgame.randomSeed", "Wylosuj");
		languageDict.put("newgame.mapSize", "Rozmiar mapy:");
		languageDict.put("newgame.mapSize.small", "Mały");
		languageDict.put("newgame.mapSize.normal", "Normalny");
		languageDict.put("newgame.mapSize.big", "Duży");
		// Takes one %d, the approximate number of cities for the chosen map size.
		languageDict.put("newgame.mapSize.citiesNumber", "Ok. %d miast");
		languageDict.put("newgame.create", "Stwórz świat");
		
		languageDict.put("generating.preparing", "Przygotowywanie gry...");
		
		/* Teksty dla Menu w grze */
		languageDict.put("play.menu.return", "Wróć do gry");
		languageDict.put("play.menu.exit", "Opuść grę");
		languageDict.put("play.menu.seed", "Ziarno");
		// Takes one %d, the generator seed; the embedded line breaks put the number on its own
		// line.
		languageDict.put("play.menu.seedMsg", "Ziarno generatora:\n%d\nSkopiowano do schowka.");
		languageDict.put("play.menu.endGameDialog","Czy na pewno chcesz zakończyć bieżącą grę?");
		languageDict.put("play.menu.endGameDialog.confirm", "Opuść grę");
		
		/* Panel floty busów */
		languageDict.put("play.fleet.title", "Posiadane busy");
		languageDict.put("play.fleet.manufacturer", "Producent");
		languageDict.put("play.fleet.model", "Model");
		languageDict.put("play.fleet.capacity", "Pojemność");
		languageDict.put("play.fleet.reliability", "Niezawodność");
		languageDict.put("play.fleet.vmax", "Prędkość max");
		languageDict.put("play.fleet.fuelConsumption", "Spalanie");
		languageDict.put("play.fleet.cost", "Cena");
		languageDict.put("play.fleet.line", "Linia:");
		languageDict.put("play.fleet.withoutLine", "brak");
		
		// Takes two %d values, years first and then months; ageWithoutYear takes only the months.
		languageDict.put("play.businfowidget.ageWithYear", "%d l. %d m.");
		languageDict.put("play.businfowidget.ageWithoutYear", "%d mies.");
		languageDict.put("play.businfowidget.repairMessage", "Koszt naprawy wyniesie %d$.");
		languageDict.put("play.businfowidget.repairNotEnoughMoney", "Brak środków na naprawę.");
		languageDict.put("play.businfowidget.sellMessage", "Cena sprzedaży wyniesie %d$.");
		languageDict.put("play.businfowidget.repairConfirm", "Napraw");
		languageDict.put("play.businfowidget.sellConfirm", "Sprzedaj");
		
		languageDict.put("play.lineSelectBox.withoutLineItem", "Brak");
		languageDict.put("play.lineSelectBox.lineItem", "Linia");
		
		languageDict.put("play.managamentPanel.fleet", "Posiadane busy");
		languageDict.put("play.managamentPanel.buyBus", "Kupno busa");
		languageDict.put("play.managamentPanel.stats", "Statystyki");
				
		// Shows only the number followed by a dollar sign; play.action.ticketPayment below uses
		// the same format.
		languageDict.put("play.infoPanel.money", "%d$");
		
		languageDict.put("play.buybus.title", "Kupno autobusu");
		// The line break puts the price on a second line of the button.
		languageDict.put("play.buybus.buyButton", "Kup za\n%d$");
		languageDict.put("play.buybus.notEnoughMoney", "Nie masz wystarczającej ilości pieniędzy.");
		
		// The %s sits where a verb belongs at the start of the sentence; the action.click and
		// action.touch entries below hold such verbs.
		languageDict.put("play.newline.info", "%s miasto na mapie aby dodać je do trasy.");
		languageDict.put("play.newline.stopsHeader", "Przystanki na trasie:");
		languageDict.put("play.newline.cancelLine", "Zrezygnuj");
		languageDict.put("play.newline.confirmLine", "Utwórz");
		languageDict.put("play.newline.help", "Pomoc");
		languageDict.put("play.newline.lineNumber", "Linia numer:");
		// States that a route needs at least two stops.
		languageDict.put("play.newline.msg.tooFewStops", "Trasa musi się składać z przynajmniej dwóch przystanków.");
		languageDict.put("play.newline.msg.maxLinesReached", "Nie można dodać więcej linii.\n\nSpróbuj przeorganizować istniejące\nlinie w panelu linii.");
		// The help text only describes the route rules: only cities with a stop, consecutive
		// cities joined by a direct road, each city used once, and a loop made by starting and
		// ending in the same town. Nothing in this class enforces them.
		languageDict.put("play.newline.helpText", "* Kliknij (dotknij) miasto na mapie by dodać je do trasy.\n* Możesz dodać do trasy tylko miasta, na których posiadasz przystanek.\n"
				+ "* Kolejne miasta na trasie muszą być połączone bezpośrednią drogą.\n* Miasto może znaleźć się na trasie linii tylko raz.\n"
				+ "* Aby stworzyć pętlę, rozpocznij i zakończ trasę w tej samej miejscowości.");
		
		languageDict.put("play.lines.title", "Twoje linie");
		// Takes one %d, the line number.
		languageDict.put("play.lines.line", "Linia %d");
		languageDict.put("play.lines.noLines", "Brak linii.");
		languageDict.put("play.lines.drawLines", "Nanieś linie na mapę");
		
		languageDict.put("play.action.ticketPayment", "%d$");
		
		languageDict.put("play.cityInfo.popularity", "Popularność: %d");
		languageDict.put("play.cityInfo.hasStop", "Przystanek: tak");
		languageDict.put("play.cityInfo.hasNoStop", "Brak przystanku");
		languageDict.put("play.cityInfo.capacity", "Pojemność: %d miejsc");
		languageDict.put("play.cityInfo.buildStop", "Postaw przystanek\n(koszt: %d$)");
		languageDict.put("play.cityInfo.buildDialogMsg", "Czy na pewno chcesz postawić tu przystanek?\nKoszt wyniesie %d$.");
		languageDict.put("play.cityInfo.cantBuildStop", "Nie można postawić przystanku.\nUpewnij się, że posiadasz wystarczającą ilość pieniędzy.");
		// Takes two %d values in this order: the capacity added, then the cost.
		languageDict.put("play.cityInfo.expandStop", "Rozbuduj (+%d miejsc)\n(koszt: %d$)");
		languageDict.put("play.cityInfo.expandDialogMsg", "Czy na pewno chcesz rozbudować ten przystanek?\nKoszt wyniesie %d$.");
		// Used when the stop is already at maximum size; expandStopFail below covers the case
		// where there is not enough money.
		languageDict.put("play.cityInfo.cantExpandStop", "Nie można rozbudować przystanku.\nPrzystanek osiągnął maksymalny rozmiar.");
		languageDict.put("play.cityInfo.expandStopFail", "Nie można rozbudować przystanku.\nUpewnij się, że posiadasz wystarczającą ilość pieniędzy.");
		
		languageDict.put("play.busInfo.bus", "Autobus");
		// Takes one %d, the line number; play.busInfo.bus is the variant without a line.
		languageDict.put("play.busInfo.busOfLine", "Autobus linii %d");
		languageDict.put("play.busInfo.driveDirection", "Kierunek jazdy: %d");
		languageDict.put("play.busInfo.totalDistance", "Całkowity pokonany dystans: %d");
		
		languageDict.put("play.stats.title", "Statystyki");
		languageDict.put("play.stats.dateRangeLabel", "Okres:");
		
		languageDict.put("play.stats.dateRange.currentMonth", "Bieżący miesiąc");
		languageDict.put("play.stats.dateRange.lastMonth", "Ubiegły miesiąc");
		languageDict.put("play.stats.dateRange.currentYear", "Bieżący rok");
		languageDict.put("play.stats.dateRange.lastYear", "Ubiegły rok");
		languageDict.put("play.stats.dateRange.total", "Od początku");
		languageDict.put("play.stats.dateRange.custom", "Zdefiniowany");
		
		languageDict.put("play.stats.dateFromLabel", "Od:");
		languageDict.put("play.stats.dateToLabel", "Do:");
		languageDict.put("play.stats.citiesLabel", "Miasta:");
		languageDict.put("play.stats.citiesSelectAll", "Zaznacz wszystkie");
		languageDict.put("play.stats.generateRaport", "Opracuj raport");
		
		languageDict.put("play.stats.error.incorrectDateRange", "Nieprawidłowy zakres czasu.");
		languageDict.put("play.stats.error.selectedNoCities", "Nie wybrano miast.");
		
		// Takes the city count as %d, then two %s strings for the start and end of the period, in
		// that order.
		languageDict.put("play.stats.raport.header", "Poniższy raport objemuje dane dla %d miast\nz okresu %s - %s.");
		// These report labels have no placeholder and end with a space, so the value has to be
		// appended after the label.
		languageDict.put("play.stats.raport.arrivedPassengers", "Przyjechało pasażerów: ");
		languageDict.put("play.stats.raport.departedPassengers", "Odjechało pasażerów: ");
		languageDict.put("play.stats.raport.arrivedToDestination", "Pasażerów przywiezionych do celu: ");
		languageDict.put("play.stats.raport.leftBecausePatienceEnd", "Zrezygnowało z powodu oczekiwania: ");
		languageDict.put("play.stats.raport.avgGetInPassengers", "Średnio odjechało busem pasażerów: ");
		languageDict.put("play.stats.raport.avgGetOutPassengers", "Średnio wysiadło z busa pasażerów: ");
	
		// From here to the balance entry, each entry takes a single %d amount, except
		// busesCrashed, which takes a count.
		languageDict.put("play.stats.raport.passengersPayment", "Przychód z biletów: %d$");
		languageDict.put("play.stats.raport.busSellIncome", "Przychód ze sprzedaży autobusów: %d$");
		languageDict.put("play.stats.raport.totalIncome", "Całkowity przychód: %d$");
		languageDict.put("play.stats.raport.fuelCost", "Koszt paliwa: %d$");
		languageDict.put("play.stats.raport.repairCost", "Koszt napraw autobusów: %d$");
		languageDict.put("play.stats.raport.busesMaintenanceCost", "Pozostały koszt utrzymania autobusów: %d$");
		languageDict.put("play.stats.raport.busesBuyCost", "Koszt zakupu autobusów: %d$");
		languageDict.put("play.stats.raport.busesCrashed", "Liczba rozbitych autobusów: %d");
		languageDict.put("play.stats.raport.stopsMaintenanceCost", "Koszt utrzymania przystanków: %d$");
		languageDict.put("play.stats.raport.stopsBuildCost", "Koszt budowy przystanków: %d$");
		languageDict.put("play.stats.raport.totalCost", "Poniesiony koszt łącznie: %d$");
		languageDict.put("play.stats.raport.balance", "Bilans: %d$");
		
		/* Wiadomości systemu w grze */
		languageDict.put("play.randomevent.soldStuff", "Udało się sprzedać część nieużywanego sprzętu biurowego, na czym zyskano %d$.");
		languageDict.put("play.randomevent.buyStuff", "Zakupiono niezbędne artykuły biurowe, co kosztowało %d$.");
		languageDict.put("play.randomevent.concert", "W mieście %s odbędzie się pojutrze koncert supergwiazdy! To na pewno zwiększy ruch do tego miasta"
				+ " w ciągu najbliższych dwóch dni.");
		languageDict.put("play.randomevent.match", "W mieście %s odbędzie się bardzo ważny mecz! W najbliższych dniach spodziewany jest"
				+ " prawdziwy najazd kibiców do tego miasta.");
		// Takes the city name as %s first, then the repair cost as %d.
		languageDict.put("play.randomevent.stopDestroyed", "Przystanek w mieście %s został zdewastowany. Koszt remontu wyniósł %d$.");
		// Takes the city name as %s, then the number of weeks as %d.
		languageDict.put("play.randomevent.goodWeather", "Zapowiada się piękna pogoda w miejscowości %s w ciągu najbliższych %d tygodni, co z"
				+ " pewnością przyciągnie do tej niej sporo turystów.");
		// Takes the bus as %s, then the line number as %d.
		languageDict.put("play.randomevent.busCrash", "Jeden z Twoich autobusów, %s, kursujący po linii %d, uległ wypadkowi. Na szczęście"
				+ " pasażerowie i kierowca doznali jedynie lekkich obrażeń. Niestety, autobus nadaje się już tylko do kasacji.");
		
		languageDict.put("play.notifyWindow.nextNotify", "Następna wiadomość >");
		
		/* Ekran przegranej */
		languageDict.put("gameover.info", "Przegrałeś!\n\nPrzekroczyłeś maksymalny dopuszczalny debet.\nTwój stan konta nie pozwala na dalszą rozgrywkę.");
		languageDict.put("gameover.btnText", "Zakończ grę");
		
		languageDict.put("dialog.ok", "OK");
		languageDict.put("dialog.yes", "Tak");
		languageDict.put("dialog.no", "Nie");
		languageDict.put("dialog.cancel", "Anuluj");
		languageDict.put("dialog.back", "Powrót");
		
		languageDict.put("action.click", "Kliknij");
		languageDict.put("action.touch", "Dotknij");
		
		// date.full takes day, month name and year, in that order; the month name is a string,
		// such as the months.short entries below.
		languageDict.put("date.full", "%d %s %d");
		languageDict.put("date.dayMonth", "%d %s");
		languageDict.put("date.monthYear", "%s %d");
		
		// Month keys run from 1 to 12, so a zero-based month index needs adding one before the key
		// is built; for example, index 0 gives months.short.1.
		languageDict.put("months.short.1", "Sty");
		languageDict.put("months.short.2", "Lut");
		languageDict.put("months.short.3", "Mar");
		languageDict.put("months.short.4", "Kwi");
		languageDict.put("months.short.5", "Maj");
		languageDict.put("months.short.6", "Cze");
		languageDict.put("months.short.7", "Lip");
		languageDict.put("months.short.8", "Sie");
		languageDict.put("months.short.9", "Wrz");
		languageDict.put("months.short.10", "Paź");
		languageDict.put("months.short.11", "Lis");
		languageDict.put("months.short.12", "Gru");
		
		// City types are keyed by integers from 0 to 3; any other index has no entry.
		languageDict.put("play.cityType.0", "Wieś");
		languageDict.put("play.cityType.1", "Miasteczko");
		languageDict.put("play.cityType.2", "Miasto");
		languageDict.put("play.cityType.3", "Metropolia");
		
		// The suffixes are upper-case identifiers such as NORMAL and SUMMER_RESORT, so a key built
		// from a name must match that spelling and case exactly.
		languageDict.put("play.cityFeature.NORMAL", "Zwykła miejscowość");
		languageDict.put("play.cityFeature.SUMMER_RESORT", "Kurort letni");
		languageDict.put("play.cityFeature.WINTER_RESORT", "Kurort zimowy");
		languageDict.put("play.cityFeature.ALLYEAR_RESORT", "Kurort całoroczny");
		
		// Loading phrases are filled only as part of a successful Polish load, so getLoadingTexts
		// stays null before this point.
		prepareLoadingTexts();
		
		return true;
	}
	
	/**
	 * Each call assigns a new array. The phrases are not unique ("Walcowanie dróg" appears twice),
	 * so a pick by random index can return the same text from two slots.
	 */
	private void prepareLoadingTexts()
	{
		// Teksty wyświetlane na ekranie ładowania zasobów
		loadingTexts = new String[] 
		{	"Pompowanie opon", "Dokręcanie śrubek", "Mycie szyb", "Kontrola komfortu foteli", "Testowanie klaksonów",
			"Testowanie zderzaków", "Oklejanie autobusów", "Rozgrzewanie silników", "Budowanie przystanków", 
			"Szkolenie kierowców", "Zakładanie związków zawodowych", "Rekrutowanie pracowników", "Kształtowanie terenu", 
			"Ubijanie gruntu", "Sadzenie drzew", "Przesadzanie drzew", "Sadzenie krzewów", "Napełnianie jezior", "Solenie morskiej wody", 
			"Suszenie kałuż", "Zakrzywianie rzek", "Ulewanie rzek", "Wysiewanie trawy", "Malowanie trawy", "Podlewanie trawy", 		
			"Przesuwanie kamieni", "Piętrzenie gór", "Usypywanie wydm", "Usypywanie plaż", "Przesiedlanie chrabąszczy", "Wylewanie fundamentów",
			"Walcowanie dróg", "Wznoszenie budynków", "Malowanie budynków", "Wstawianie szyb", "Nazywanie miast", "Zasiedlanie miast", 
			"Malowanie linii", "Stawianie znaków", "Wylewanie asfaltu", "Walcowanie dróg", "Mieszanie betonu", "Kopanie rowów",
			"Robienie kanapek do pracy", "Nastawianie budzików", "Szukanie kluczy", "Dorabianie kluczy", "Parzenie kawy", "Malowanie biura",
			"Przygotowywanie biura prezesa", "Projektowanie logotypu", "Wybieranie lokalizacji na biuro", "Wybór foteli biurowych",
			"Przekomarzanie się", "Szukanie dziury w całym", "Obchodzenie procedur", "Wyznaczanie granic", "Niemartwienie się",
			"Układanie pasjansa", "Układanie ikon pulpitu"};
	}
	
	/**
	 * Returns the stored array itself, so changes a caller makes to it show up in later calls; it
	 * returns null if no Polish load has happened.
	 */
	public String [] getLoadingTexts() { return loadingTexts; }
	
	/**
	 * Returns false without touching languageDict, so "eng" always takes the failure path in
	 * loadLanguage.
	 */
	private boolean loadEng()
	{
		return false;
	}
}
