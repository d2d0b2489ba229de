package com.obretor.push;

/** One second of the landing page's countdown: the skip button shows the seconds left. */
class CountdownTask implements Runnable {

    private final RichpushActivityImpl page;

    CountdownTask(RichpushActivityImpl page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.jumpView.setText(" " + (page.countdownSeconds / 1000) + " 跳过 ");
        page.startCountdown();
    }
}
