// Shared by the four practice tests: adds each question's choices from its data-o ("|" between
// them); 交卷 marks every answer against the body's data-key (one digit a question) and shows the score.
onload = function () {
  var qs = document.querySelectorAll('p[data-o]');
  qs.forEach(function (q, i) {
    q.dataset.o.split('|').forEach(function (o, j) {
      q.innerHTML += '<br><label><input type="radio" name="q' + i + '" value="' + j + '"> ' + 'ABCD'[j] + ' ' + o + '</label>';
    });
  });
  document.getElementById('mark').onclick = function () {
    var score = 0;
    qs.forEach(function (q, i) {
      var c = document.querySelector('input[name="q' + i + '"]:checked');
      var ok = c != null && c.value == document.body.dataset.key[i];
      if (ok) score++;
      q.style.color = ok ? 'green' : 'red';
    });
    document.getElementById('score').textContent = '得分：' + score + ' / ' + qs.length;
  };
};
